/*
 * Start opens the microphone as 16-bit stereo at m_iSampleFreq and starts an AAC-LC encoder and a
 * worker thread. The thread gathers fixed-size PCM frames, converts them to little-endian bytes
 * and can measure their loudness. While StartEncoding is in effect, it also feeds each frame to
 * the encoder and passes every output frame, with a 7-byte ADTS header, to the IAudioSource given
 * to SetCallbackInterface. NeedStop makes the next encode pass drain pending output and then call
 * OnFinished once. Stop ends the worker and releases the recorder and encoder.
 */
package com.cj.showshow;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.util.Log;

import com.cj.showshowcommon.CBase;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

//Records PCM from the microphone and encodes it to ADTS AAC frames
public class CAudioSource {
    /**
     * Static, so every instance shares it; m_iSampleFreqIdx is set separately and must be changed
     * with it for the ADTS header to match.
     */
    static public int m_iSampleFreq = 8000; //8000,16000,11025,22050
    /**
     * Byte length of the latest full PCM frame, two bytes per 16-bit value; DoEncoding queues
     * exactly this many bytes.
     */
    public int m_iSampleBytes;

    private AudioRecord m_AudioRecord;
    MediaCodec m_MediaCodecEnc;
    MediaFormat m_MediaFormat;
    private int m_iMinBuffSize;
    private short[] m_stPcmBuffer;
    private short[] m_stPcmBufferEcho,m_stPcmBufferEchoCancel; //for Echo Cancel
    public boolean m_bEchoCancel = false;
    private byte[] m_btPcmBuffer;
    private int m_iSamplesTotal=0;
    volatile CRunnable_AudioDataRead m_clsRunnableAudioDataRead=null;
    private Thread m_thrAudioDataRead=null;

    public int m_iPCMFrmCnt=0;
    /**
     * m_iAACFrmCnt counts output packets, while m_iAACDataSize keeps only the latest packet's
     * size, header included.
     */
    public int m_iAACFrmCnt=0,m_iAACDataSize=0; //分配缓存空间用

    private int m_iSampleFreqIdx = 11; //ADTS sampling frequency index, 11 is 8000 Hz
    private int m_iChnCnt = 2; //1,2

    boolean m_bRun=false;

    private AcousticEchoCanceler m_EchoCanceler=null;

    private int m_iVolumeDB = 0;
    boolean m_bVolume=false;

    boolean m_bEnEncoding=false;
    boolean m_bNeedStop=false; long m_lNeedStopBegMS=0,m_lNeedStopCurMS=0;

    Handler m_Handler;
    AudioRecord.OnRecordPositionUpdateListener m_OnRecordPositionUpdateListener;
    public boolean bRunning=false;

    public CAudioSource() {}

    public void Start(boolean bVolume)
    {
        m_iSamplesTotal=0;
        m_bVolume = bVolume;
        // Returned in bytes; the worker collects m_iMinBuffSize/2 shorts per frame, which is
        // m_iMinBuffSize bytes, e.g. 1280 bytes gives 640 interleaved stereo values.
        m_iMinBuffSize = AudioRecord.getMinBufferSize(m_iSampleFreq, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        m_bEchoCancel = AcousticEchoCanceler.isAvailable();
        m_bEchoCancel = false;
        if (m_bEchoCancel) {
            m_AudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, m_iSampleFreq, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, m_iSampleFreq * 10);
            m_iAudioSessionId = m_AudioRecord.getAudioSessionId();
            m_EchoCanceler = AcousticEchoCanceler.create(m_iAudioSessionId); if (m_EchoCanceler!=null) { m_EchoCanceler.setEnabled(true); Log.e("ShowShow","EchoCanceler success"); } else Log.e("ShowShow","EchoCanceler fail");
        } else { Log.e("ShowShow","EchoCanceler fail1");
            m_AudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, m_iSampleFreq, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, m_iSampleFreq * 10); //声音编码为AAC需要有更多的缓冲数据,并对应增加缓冲区大小
        }

        m_stPcmBuffer = new short[m_iMinBuffSize]; m_stPcmBufferEcho = new short[m_iMinBuffSize]; m_stPcmBufferEchoCancel = new short[m_iMinBuffSize];
        m_btPcmBuffer = new byte[m_iMinBuffSize * 2];

        m_AudioRecord.startRecording();

        m_MediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, m_iSampleFreq, m_iChnCnt);
        m_MediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
        m_MediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        m_MediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 10240 * 10);
        try { m_MediaCodecEnc = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            m_MediaCodecEnc.configure(m_MediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE); m_MediaCodecEnc.start(); //start Encode first
                } catch (IOException e) { CBase.ShowMsg(e.toString()); }

        m_clsRunnableAudioDataRead = new CRunnable_AudioDataRead(); //run PCM data collection
        m_thrAudioDataRead = new Thread(m_clsRunnableAudioDataRead); m_thrAudioDataRead.start();
    }

    public void StartEncoding() { m_bEnEncoding = true; } //start encode PCM data
    public void StopEncoding() { m_bEnEncoding = false; }
    public void EchoCancelEnable() { m_bEchoCancel = true; }
    public void EchoCancelDisable() { m_bEchoCancel = false; }

    /**
     * Acts in the next DoEncoding call, so encoding must be enabled and one more full PCM frame
     * must arrive before OnFinished is reported.
     */
    public void NeedStop() { m_lNeedStopBegMS = System.currentTimeMillis(); m_bNeedStop = true; } //flush remaining AAC data, then report finished
    public void Codec_Reset() { Audio_Codec_Reset(); } //Recreate encoder

    public void Stop()
    {
        // A null runnable means Stop already ran; clearing it also ends the read loop, which is joined before release
        // unless Stop runs on the read thread itself (OnFinished).
        if (m_clsRunnableAudioDataRead==null) return; m_bEnEncoding=false; m_clsRunnableAudioDataRead=null;
        if (m_thrAudioDataRead!=null && m_thrAudioDataRead!=Thread.currentThread()) { try { m_thrAudioDataRead.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); } } m_thrAudioDataRead=null;

        if (m_AudioRecord!=null) { m_AudioRecord.stop(); m_AudioRecord.release(); m_AudioRecord=null; }
        if (m_MediaCodecEnc!=null) { m_MediaCodecEnc.stop(); m_MediaCodecEnc.release(); m_MediaCodecEnc = null; }
    }

    public class CRunnable_AudioDataRead implements Runnable {
        @Override public void run() {
            // Ends once Stop clears the runnable field or the recorder is gone; a runnable from a
            // later Start also makes this one exit.
            while (m_AudioRecord!=null && m_clsRunnableAudioDataRead==this) {
                // Reads into the unfilled tail of the frame, so partial reads add up across
                // passes; a zero or negative result adds nothing and the read is retried after the
                // sleep.
                int iSampleTotal = m_AudioRecord.read(m_stPcmBuffer,m_iSamplesTotal,m_iMinBuffSize/2-m_iSamplesTotal);
                if (iSampleTotal>0) m_iSamplesTotal+=iSampleTotal;
                if (m_iSamplesTotal>=m_iMinBuffSize/2) { iSampleTotal=m_iSamplesTotal; m_iSamplesTotal=0; //Buffer received Full
                    m_iPCMFrmCnt++;
                    for (int i=0; i<iSampleTotal; i++) {
                        // Stores each value low byte first, e.g. 0x1234 becomes 0x34 then 0x12.
                        short stSample=m_stPcmBuffer[i]; m_btPcmBuffer[i*2+0]=(byte)(stSample&0xFF); m_btPcmBuffer[i*2+1]=(byte)((stSample>>8)&0xFF);
                    }

                    // Loudness is the RMS level in dB of one sample unit: values all at 1000 give
                    // a mean square of 1000000, a root of 1000 and 60 dB; an all-zero frame gives
                    // negative infinity, which the int cast turns into Integer.MIN_VALUE.
                    if (m_bVolume) {long v=0; for(int i=0;i<iSampleTotal;i++) { short stSample=m_stPcmBuffer[i]; v+=(long)stSample*(long)stSample; } double mean=(double)v/iSampleTotal; double db=20*Math.log10(Math.sqrt(mean)); m_iVolumeDB=(int)db; }
                    m_iSampleBytes=iSampleTotal*2;
                    DoEncoding(); //encode PCM data to AAC frame
                }
                    // The 10 ms sleep follows every read, full frame or not, and an interrupt is
                    // only printed, so ending the loop depends on the runnable field.
                    try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); } //don't cost cpu time
                }
        }
    }

    private boolean DoEncoding() { //coded PCM data to AAC
        if (m_bEnEncoding==false) return false;
        if(m_MediaCodecEnc==null) return false;
        final ByteBuffer[] inputBuffers=m_MediaCodecEnc.getInputBuffers(); final ByteBuffer[] outputBuffers=m_MediaCodecEnc.getOutputBuffers();
        // A timeout of -1 blocks the worker until the encoder frees an input buffer, so microphone
        // reading pauses meanwhile.
        int inputBufIndex = m_MediaCodecEnc.dequeueInputBuffer(-1);
        if (inputBufIndex>=0) { ByteBuffer clsBuff=inputBuffers[inputBufIndex]; clsBuff.clear(); clsBuff.put(m_btPcmBuffer); m_MediaCodecEnc.queueInputBuffer(inputBufIndex, 0, m_iSampleBytes, 0, 0); }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = m_MediaCodecEnc.dequeueOutputBuffer(bufferInfo,0);
        byte[] btAACData;
        int iOutBitsSize, iOutPacketSize;
        while (outputBufferIndex >= 0) { ByteBuffer outputBuffer = outputBuffers[outputBufferIndex]; iOutBitsSize = bufferInfo.size; iOutPacketSize = iOutBitsSize + 7; // 7 is ADTS size
            btAACData = new byte[iOutPacketSize]; //不可重用内存,可能会同步处理占用数据
            outputBuffer.position(bufferInfo.offset); outputBuffer.limit(bufferInfo.offset + iOutBitsSize); // buffer很大，只处理有效数据
            addADTStoPacket(btAACData, iOutPacketSize);
            outputBuffer.get(btAACData, 7, iOutBitsSize); // 读到ADTS头之后
            outputBuffer.position(bufferInfo.offset);
            m_MediaCodecEnc.releaseOutputBuffer(outputBufferIndex, false);

            // Output is normally polled without waiting; during a NeedStop flush each poll waits
            // up to 200 microseconds, so the loop continues while the encoder still yields frames.
            if (m_bNeedStop) outputBufferIndex=m_MediaCodecEnc.dequeueOutputBuffer(bufferInfo,200); else outputBufferIndex=m_MediaCodecEnc.dequeueOutputBuffer(bufferInfo,0);
            m_iAACFrmCnt++; m_iAACDataSize=iOutPacketSize;
            if (m_infAudioSource!=null) { m_infAudioSource.OnAudioData(btAACData,m_iVolumeDB); } //send audio data for process
        }
        // OnFinished comes after the drain in the same call and the flag is then cleared, so it
        // fires once per NeedStop.
        if (m_bNeedStop) { if (m_infAudioSource!=null) m_infAudioSource.OnFinished();
            m_bNeedStop=false; }

        return false;
    }

    /**
     * Writes the 7 header bytes at the front of packet, with the frame length field set to
     * packetLen, header included; the caller copies the payload after them.
     */
    public void addADTStoPacket(byte[] packet,int packetLen) { //add ADTS header,7bytes
        int profile = 2; // AAC LC profile 2
        int freqIdx = m_iSampleFreqIdx; // samplerate,11
        int chanCfg = m_iChnCnt; // channels,2
        packet[0] = (byte) 0xFF; packet[1] = (byte) 0xF9;
        // With profile 2, index 11 and 2 channels this gives 64 + 44 + 0 = 108: profile minus one,
        // frequency index, and the channel count's high bit.
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // The 13-bit length is split: its top two bits go here, the next eight into byte 4 and the
        // low three into byte 5; for 207 that yields 0, 25 and 7, so byte 5 is 224 + 0x1F = 255.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F); packet[6] = (byte) 0xFC;
    }

    IAudioSource m_infAudioSource;
    public void SetCallbackInterface(IAudioSource infAudioSource) { m_infAudioSource = infAudioSource; }

    public void Audio_Codec_Reset() //ReCreate encoder for new frame
    {
        // The old encoder is stopped and released before a new one with the same bit rate, profile
        // and input size is built; an IOException here is caught without any message.
        if (m_MediaCodecEnc!=null) { m_MediaCodecEnc.stop(); m_MediaCodecEnc.release(); }
        final int iChnCnt=2; MediaFormat mf = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, m_iSampleFreq, iChnCnt);
        mf.setInteger(MediaFormat.KEY_BIT_RATE, 48000); mf.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC); mf.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 10240 * 10);
        try { m_MediaCodecEnc = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC); m_MediaCodecEnc.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE); m_MediaCodecEnc.start(); } catch (IOException e) { }
    }

    private MediaCodec m_MediaCodecDec=null; private AudioTrack m_AudioTrack=null;
    private byte[] m_btAACFlag=new byte[2]; private byte[] m_btPrevFrmPlayData=null;
    int m_iAudioSessionId=0;

    private void playAudioTrack(byte[] data, int offset, int length) {}

    /**
     * Returns at once while no decoder exists; otherwise it waits up to 10 microseconds for input
     * space, so a chunk with no free buffer is dropped. It then drains every ready output without
     * waiting, passing each to playAudioTrack.
     */
    public void decode_online(byte[] buf,int offset,int length) {
        if (m_MediaCodecDec==null) return;
        final ByteBuffer[] codecInputBuffers=m_MediaCodecDec.getInputBuffers(); final ByteBuffer[] codecOutputBuffers=m_MediaCodecDec.getOutputBuffers();
        long kTimeOutUs = 10;
        try { int inputBufIndex = m_MediaCodecDec.dequeueInputBuffer(kTimeOutUs);
            if (inputBufIndex >= 0) { ByteBuffer dstBuf = codecInputBuffers[inputBufIndex]; dstBuf.clear();
                dstBuf.put(buf,offset,length); m_MediaCodecDec.queueInputBuffer(inputBufIndex, 0, length, 0, 0); }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo(); byte outData[]; ByteBuffer outputBuffer;
            kTimeOutUs = 0; //don't wait for decoded output
            int outputBufferIndex = m_MediaCodecDec.dequeueOutputBuffer(info,kTimeOutUs);
            while (outputBufferIndex >= 0) { outputBuffer = codecOutputBuffers[outputBufferIndex]; outData = new byte[info.size]; outputBuffer.get(outData); outputBuffer.clear();
                    playAudioTrack(outData,0,info.size); //data goto audiotrack
                m_MediaCodecDec.releaseOutputBuffer(outputBufferIndex,false); outputBufferIndex = m_MediaCodecDec.dequeueOutputBuffer(info,kTimeOutUs); }
            }
        catch(Exception e) { e.printStackTrace(); }
    }

}
