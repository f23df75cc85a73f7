/*
 * Plays an AAC file, and through decode_online a stream of ADTS packets, by feeding a MediaCodec
 * decoder and writing its PCM output to an AudioTrack. Play opens the file through CJJni and
 * builds the decoder and track from the sample rate and channel count that CJJni.AACOpen stores in
 * a CAACItem. It then schedules CRunnable_Read on a Handler, which reads a chunk with
 * CJJni.AACRead, decodes it and reposts itself every 50 ms. Played time advances in 500 ms steps
 * from AudioTrack periodic notifications, and wall-clock time since the first notification decides
 * when OnFinish is reported and Stop runs. The codec, track, handler, runnable and file stream are
 * static, so every instance shares one player.
 */
package com.cj.showshow;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;

import com.cj.showshowcommon.CAACItem;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CJJni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CPlayAudio {
	private static MediaCodec m_MediaCodec = null;
	private static AudioTrack m_AudioTrack = null;
	private static IPlayAudio m_infPlayAudio = null;
	private static String m_sFileName = "";
	private static Handler m_Handler = null;
	private static CRunnable_Read m_clsRunnableRead;
	/**
	 * Chunk buffer of 4096 bytes, allocated in Play and filled by CJJni.AACRead on each read
	 * cycle.
	 */
	byte[] m_btAACData;
	/**
	 * Two bytes passed to the decoder as csd-0; OpenFile takes them from the file just after the
	 * 7-byte header, and decode_online replaces them.
	 */
	byte[] m_btAACFlag = new byte[2];
	int m_iTotalTimeMS = 0;
	int m_iPlayTimeMS = 0;
	int m_iPrevPlayTimeMS = 0;
	/**
	 * Stays 0 until the first periodic notification, then holds that wall-clock time in ms;
	 * CRunnable_Read measures elapsed play from it.
	 */
	long m_lPlayTimeBeg = 0;
	static FileInputStream m_fis = null;

	private CAACItem m_clsAACItem;

	int m_iTotalFrmCnt = 0;
	int m_iPlayFrmCnt = 0;
	long m_lPlaySamples = 0;
	int m_iPrevPlayFrmCnt = 0;
	int m_iNoDecodeTime = 0;
	/**
	 * When true, decode computes a dB level for each PCM chunk before calling OnPlay.
	 */
	boolean m_bVolume = true;
	
    /**
     * OpenFile must run before InitMediaCodec and InitAudioTrack, because it fills the sample rate
     * and channel count they read; the listener is stored first so OnStart reaches it. Returns
     * false only when the file does not exist.
     */
    public boolean Play(String sFileName, IPlayAudio infPlayAudio) {
    	m_clsAACItem = new CAACItem();
        // Stop also calls CJJni.AACClose, so the earlier native file is closed before the new one
        // is opened.
        if (m_MediaCodec != null) Stop();

        m_sFileName = sFileName;
        m_infPlayAudio = infPlayAudio;

        if (OpenFile(sFileName) == false) return false;

        InitMediaCodec();
        InitAudioTrack();

        m_btAACData = new byte[4096];

        m_Handler = new Handler();
        m_clsRunnableRead = new CRunnable_Read();
        m_Handler.postDelayed(m_clsRunnableRead, 100);

        return true;
    }
    
    public static  int GetTotalTimeMS(String sFileName){
    	return CJJni.AACDuriation(sFileName);
    }

    /**
     * Reads the first 9 bytes: it skips the 7-byte header and keeps the next 2 as decoder config.
     * Read errors are ignored. The total time from AACDuriation is then replaced by the one
     * AACOpen puts into m_clsAACItem.
     */
    private boolean OpenFile(String sFileName) {
    	byte []btADTSHeader = new byte[7];
    	m_iTotalTimeMS = CJJni.AACDuriation(sFileName);
    	m_btAACFlag = new byte[2];
    	File file = new File(sFileName);
        if (file.exists() == false) return false;
        try 
        {
         	m_fis = new FileInputStream(file);
         	m_fis.read(btADTSHeader);
         	m_fis.read(m_btAACFlag);
         	m_fis.close();
         	m_fis = null;
			
		} catch (Exception e) {

		}
        
        CJJni.AACOpen(sFileName, m_clsAACItem);
        
        m_iTotalTimeMS = m_clsAACItem.iTotalTimeMS;    

        if (m_infPlayAudio != null) m_infPlayAudio.OnStart(m_iTotalTimeMS);

        // Counters are reset here, before the decoder exists, so a new Play starts from zero.
        m_iPlayFrmCnt = 0;

        m_iPlayTimeMS = 0;

        m_lPlaySamples = 0;

        m_iNoDecodeTime = 0;

        return true;
    }

    /**
     * Configures an AAC-LC decoder with KEY_IS_ADTS set to 1, so chunks are queued with their ADTS
     * headers still in them.
     */
    private void InitMediaCodec() {
        String mine = "audio/mp4a-latm";
        
        try {
            m_MediaCodec = MediaCodec.createDecoderByType(mine);
        } catch (IOException e) {
            CBase.ShowMsg(e.getMessage().toString());
        }

        MediaFormat mediaFormat = new MediaFormat();

        mediaFormat.setString(MediaFormat.KEY_MIME, mine);

        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, m_clsAACItem.iChnCnt);

        mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, m_clsAACItem.iSampleRate);

        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 48000);

        mediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        
        ByteBuffer csd_0 = ByteBuffer.wrap(m_btAACFlag);
        mediaFormat.setByteBuffer("csd-0", csd_0);
        
        m_MediaCodec.configure(mediaFormat,null,null,0);
        m_MediaCodec.start();
    }

    /**
     * In stream mode AudioTrack.write blocks until the bytes fit in the track buffer; any failure
     * is ignored.
     */
    private void playAudioTrack(byte[] data, int offset, int length) {
        if (data == null || data.length == 0) return;
        
        try {
            m_AudioTrack.write(data, offset,length);
        } catch (Exception e) {

        }
    }

    /**
     * Queues one chunk, waiting up to 100 µs for an input buffer, then drains every output buffer
     * that is ready right now.
     */
    public void decode(byte[] buf, int offset, int length) {
    	long kTimeOutUs = 100;
        ByteBuffer[] codecInputBuffers  = m_MediaCodec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = m_MediaCodec.getOutputBuffers();

        try {
            int inputBufIndex = m_MediaCodec.dequeueInputBuffer(kTimeOutUs);
            
            if (inputBufIndex >= 0) {
                ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                dstBuf.clear();
                dstBuf.put(buf, offset, length);
                m_MediaCodec.queueInputBuffer(inputBufIndex, 0, length,0,0);
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            
            // Output is polled with zero wait, so the loop stops as soon as the decoder has
            // nothing ready.
            kTimeOutUs = 0;
            int outputBufferIndex = m_MediaCodec.dequeueOutputBuffer(info, kTimeOutUs);
           
            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
                byte[] outData = new byte[info.size];
                outputBuffer.get(outData);
                outputBuffer.clear();
                
                playAudioTrack(outData, 0, info.size);
                
                // Adds the byte count of the PCM chunk.
                m_lPlaySamples += info.size;

                m_iPlayFrmCnt++;

                int iVolumeDB = 0;
                if ( m_infPlayAudio != null ){
                	if ( m_bVolume ){
                		long v = 0;
                		// RMS level of little-endian 16-bit samples in dB; for example, every
                		// sample at 1000 gives a mean square of 1,000,000, a root of 1000 and
                		// 20·log10(1000) = 60. A silent chunk gives log10(0) = -Infinity, which
                		// casts to Integer.MIN_VALUE, and a zero-size chunk gives NaN, which casts
                		// to 0.
                		int iSampleTotal = info.size/2;
                		
                		for ( int i = 0; i < iSampleTotal; i++ ){
                			short stSample = 0;
                			// The masks stop sign extension of the low byte and keep the high byte
                			// in bits 8 to 15.
                			stSample = (short) (stSample | (outData[i*2+0] & 0xff));
                			stSample = (short) (stSample | ((outData[i*2+1] << 8) & 0xff00));
                			v += stSample * stSample;
                		}
                		
                		double mean = v / (double) iSampleTotal;
                        mean = Math.sqrt(mean);
                        
                        double db = 20.0 * Math.log10(mean);
                        iVolumeDB = (int) (db);
                	}
                	// The time passed is the 500 ms step counter, not a per-chunk position.
                	m_infPlayAudio.OnPlay(m_iPlayTimeMS, iVolumeDB);
                }
                
                m_MediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = m_MediaCodec.dequeueOutputBuffer(info,kTimeOutUs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used once AACRead returns nothing: it queues no input and drains leftover output, waiting up
     * to 10 µs for each buffer.
     */
    public void decode_finish() {
        ByteBuffer[] codecOutputBuffers = m_MediaCodec.getOutputBuffers();

        try {
        	long kTimeOutUs = 10;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputBufferIndex = m_MediaCodec.dequeueOutputBuffer(info,kTimeOutUs);

            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
                byte[] outData = new byte[info.size];
                outputBuffer.get(outData);
                outputBuffer.clear();

                playAudioTrack(outData, 0, info.size);

                m_lPlaySamples += info.size;

                m_iPlayFrmCnt++;

                if (m_infPlayAudio != null) {
                    int iVolume = 0;

                    for (int i = 0; i < info.size / 2; i++) {
                        short sVolume = 0;

                        sVolume = (short) ((outData[i * 2 + 1] << 8));
                        sVolume = (short) (outData[i * 2 + 0] | sVolume);

                        iVolume += sVolume;
                    }

                    // Sum times 2 over byte count gives the mean signed sample; for example,
                    // samples 100 and 300 in 4 bytes give 400·2/4 = 200.
                    iVolume = iVolume * 2 / info.size;

                    m_infPlayAudio.OnPlay(m_iPlayTimeMS, iVolume);
                }

                m_MediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = m_MediaCodec.dequeueOutputBuffer(info,kTimeOutUs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void InitAudioTrack() {
    	int iChannelConfig = m_clsAACItem.iChnCnt == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
    	int iMinBuffSize = AudioTrack.getMinBufferSize(m_clsAACItem.iSampleRate,iChannelConfig,AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is twenty times the minimum so the 50 ms read cycle does not starve the
        // track. The track has the decoder's channel count, mono or stereo.
        m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,m_clsAACItem.iSampleRate,iChannelConfig,AudioFormat.ENCODING_PCM_16BIT,iMinBuffSize * 20,AudioTrack.MODE_STREAM);
              
        // A callback every half second's frames is counted as 500 ms of play below.
        m_AudioTrack.setPositionNotificationPeriod(m_clsAACItem.iSampleRate / 2);    //每半秒的帧数回调一次通知
          
        // Timing is reset before the listener is attached and play starts, so no notification
        // counts against old values.
        m_lPlayTimeBeg = 0;
      	m_iPlayTimeMS = 0;
      	m_iPrevPlayTimeMS = 0;
        m_AudioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener(){  

            public void onMarkerReached(AudioTrack track) {  
              // Nothing here!  
            }  
  
            public void onPeriodicNotification(AudioTrack track) {  
            	m_iPlayTimeMS += 500;
            	
            	// Records when the first half second has been played; the finish check counts from
            	// this moment.
            	if ( m_lPlayTimeBeg == 0 ){
            		m_lPlayTimeBeg = System.currentTimeMillis();
            	}
            }  
        });  

        m_AudioTrack.play();
    }

    /**
     * The pending read is removed first so that it cannot run against the released track or codec.
     * Each resource is checked for null, but AACClose is called every time.
     */
    public void Stop() {
    	if ( m_Handler != null ){
    		if ( m_clsRunnableRead != null ){
    			m_Handler.removeCallbacks(m_clsRunnableRead);
    			m_clsRunnableRead = null;
    		}
    		m_Handler = null;
    	}
    	
    	if ( m_AudioTrack != null ){
    		m_AudioTrack.stop(); 
    		m_AudioTrack.release();
    		m_AudioTrack = null;
    	}

        if (m_MediaCodec != null) {
        	m_MediaCodec.stop();
        	m_MediaCodec.release();
        	m_MediaCodec = null;
        }
        
        if ( m_fis != null ){
        	try {
        		m_fis.close();
			} catch (Exception e) {

			}
        	m_fis = null;
        }
        
        CJJni.AACClose();
	}
    
	//在线播放专用
    public void decode_online(byte[] buf, int offset, int length) {
        //由ADTS头计算数据长度
        int iPacketLen0 = (buf[3]&0x3f)<<11;
        // buf must start with a 7-byte ADTS header; the 13-bit frame length spans the low 6 bits
        // of byte 3, all of byte 4 and the top 3 bits of byte 5.
        int iPacketLen1 = buf[4]<<3;
        int iPacketLen2 = (buf[5]>>5)&7;
        // Example: bytes 3 to 5 of 0x00, 0x01, 0x20 give 0 | 8 | 1 = 9, which leaves a 2-byte
        // payload after removing the header.
        int iPacketLen = iPacketLen0 | iPacketLen1 | iPacketLen2;
        iPacketLen -= 7;

        // A 2-byte payload is taken as decoder config: its bytes become csd-0, and the current
        // decoder is stopped so that it is rebuilt with them below.
        if ( iPacketLen == 2 ){
        	m_btAACFlag[0] = buf[7];
        	m_btAACFlag[1] = buf[8];
        	if ( m_MediaCodec != null ){
        		Stop();
        	}
        }
        if ( m_MediaCodec == null ){
        	// Until a config packet arrives, fixed bytes are used.
        	if ( iPacketLen != 2 ){
               	m_btAACFlag[0] = 0x15;
               	m_btAACFlag[1] = (byte) 0x90;
        	}
        	// With no file opened by Play, the decoder and track take the 8000 Hz stereo that the
        	// fixed config above describes.
        	if ( m_clsAACItem == null ){
        		m_clsAACItem = new CAACItem();
        		m_clsAACItem.iSampleRate = 8000;
        		m_clsAACItem.iChnCnt = 2;
        	}
           	InitMediaCodec();
            InitAudioTrack();
        }
        // Unlike decode, this path keeps no counters and reports neither time nor volume; PCM only
        // goes to the track.
        ByteBuffer[] codecInputBuffers  = m_MediaCodec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = m_MediaCodec.getOutputBuffers();

        try {
           	long kTimeOutUs = 10;
            int inputBufIndex = m_MediaCodec.dequeueInputBuffer(kTimeOutUs);
            if (inputBufIndex >= 0) {
                ByteBuffer dstBuf = codecInputBuffers[inputBufIndex];
                dstBuf.clear();
                dstBuf.put(buf, offset, length);
                m_MediaCodec.queueInputBuffer(inputBufIndex, 0, length,0,0);
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            kTimeOutUs = 0;
            int outputBufferIndex = m_MediaCodec.dequeueOutputBuffer(info, kTimeOutUs);
           
            while (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
                byte[] outData = new byte[info.size];
                outputBuffer.get(outData);
                outputBuffer.clear();
                
                playAudioTrack(outData, 0, info.size);

                m_MediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = m_MediaCodec.dequeueOutputBuffer(info,kTimeOutUs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Runs on the thread whose Looper the Handler was created on in Play, so the decoder is driven
     * from that thread.
     */
    public class CRunnable_Read implements Runnable{
        public void run() {
            // AACRead returns the number of bytes it put into m_btAACData; a result of 0 or less
            // switches to draining.
            int iRet = CJJni.AACRead(m_btAACData);
            if (iRet > 0) {
                decode(m_btAACData, 0, iRet);
            } else {
                decode_finish();
            }

            // Finishes once wall time passes the total plus 100 ms; for example, a total of 3000
            // ms ends the loop 3100 ms after m_lPlayTimeBeg. Until the first notification, polling
            // simply continues.
            if (m_lPlayTimeBeg > 0) {
                int iPlayTimeMS = (int) (System.currentTimeMillis() - m_lPlayTimeBeg);

                if (iPlayTimeMS >= m_iTotalTimeMS+100) {
                    if (m_infPlayAudio != null) m_infPlayAudio.OnFinish();
                    
                    // Stop removes callbacks and clears the Handler; since nothing is reposted on
                    // this branch, the loop ends.
                    Stop();
                }else m_Handler.postDelayed(this, 50);
            } else {
                m_Handler.postDelayed(this, 50);
            }

            // Reports volume 0 once for each 500 ms step, so OnPlay fires even when decode
            // produces no output.
            if (m_iPrevPlayTimeMS != m_iPlayTimeMS) {
                if (m_infPlayAudio != null) m_infPlayAudio.OnPlay(m_iPlayTimeMS, 0);
                m_iPrevPlayTimeMS = m_iPlayTimeMS;
            }
        }
    }
}
