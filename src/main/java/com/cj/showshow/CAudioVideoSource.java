/*
 * Captures camera preview frames and microphone PCM, encodes them to H.264 and AAC with
 * MediaCodec, and hands each encoded packet to the ICamera callback. Start opens the camera, which
 * calls onPreviewFrame per frame; each frame is rotated into NV12 and fed to the video encoder. A
 * Handler-posted runnable reads AudioRecord every 10 ms and feeds the audio encoder on the same
 * pass. m_bEnEncoding gates both paths. StopEncoding sets m_bWaitFinish, so both paths only drain
 * their encoders until the audio loop sees an empty encoder after 500 ms; codec-config data is
 * resent about once per second.
 */
package com.cj.showshow;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.cj.showshowcommon.CBase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CAudioVideoSource implements Camera.PreviewCallback
{
	/**
	 * Shared across instances: the sample rate for AudioRecord and the AAC encoder;
	 * m_iSampleFreqIdx must name the same rate in the ADTS header.
	 */
	public static int m_iSampleFreq=8000;
	/**
	 * Static, so the camera choice persists across instances; it also selects the rotation routine
	 * in NV21ToNV12. Only a successful Camera_Open updates it.
	 */
	public static int m_iCurCamera=Camera.CameraInfo.CAMERA_FACING_BACK;
	
//视频
	public Camera m_camera = null;//照相机
	/**
	 * Checked by the preview callback and the audio encoder; while false, no frame or PCM block is
	 * queued.
	 */
	public boolean m_bEnEncoding = false;
	/**
	 * m_width x m_height is the camera preview size; after the quarter-turn rotation frames are
	 * m_height wide, so the encoder formats pass the two swapped.
	 */
	public int m_width = 240;//视频宽度
	public int m_height = 320;//视频高度
	public int m_iFrmRate = 8;//视频帧率
	/**
	 * 240*1024 = 245760 bits per second for the H.264 encoder.
	 */
	public int m_biterate = 240 * 1024;//视频比特率 缺省240k

	MediaCodec m_VideoMediaCodec;
	long m_pts = 0;
	/**
	 * Counts queued frames, cover frames included, and drives m_pts; Codec_Reset does not clear
	 * it, so timestamps keep rising across resets.
	 */
	long m_generateIndex = 0;
	int m_iRecordSize = 0;
	/**
	 * Bit value 4 is set once a codec-config buffer has been seen.
	 */
	int m_iBufferInfoFlags = 0;
	ICamera m_infCamera=null;
	/**
	 * Latest codec-config output of the video encoder, resent each second and before IDR frames
	 * while draining.
	 */
	byte[] m_configbyte;
	/**
	 * True until the first encoded frame after construction or Codec_Reset; it restarts frame
	 * pacing and triggers queuing the cover frame.
	 */
	private boolean m_bOutFirstFrm=true;
	
	static int NV21 = 0;
	static int NV16 = 1;
	static int YV12 = 2;
	private int iYUVFormat = NV21;
	/**
	 * Rotated frame passed to the encoder, 3/2 bytes per pixel: 240*320*3/2 = 115200.
	 */
	byte[] m_yuv420sp;
	public byte[] m_btCoverYUV420SP = null;
	/**
	 * Wall-clock time in ms at which the next preview frame may be encoded.
	 */
	private long m_lOutFrmTime;
	FileOutputStream m_FileOutStream = null;
	private SurfaceHolder m_holder = null;

//音频
	private AudioRecord m_AudioRecord;
	/**
	 * From AudioRecord.getMinBufferSize; sizes both PCM buffers and the length read per tick.
	 */
	private int m_iAudioMinBuffSize;
	private short []m_stPcmBuffer;
	/**
	 * Bytes of valid PCM from the last read, used as the queued input length for the AAC encoder.
	 */
	public int m_iSampleBytes;
	MediaCodec m_AudioMediaCodec;
	private byte []m_btPcmBuffer;
	/**
	 * Last 9-byte AAC packet (7-byte ADTS header plus 2 bytes), treated as the config packet and
	 * resent each second.
	 */
	private byte []m_btACCFlag;

	public int m_iPCMFrmCnt=0;
	public int m_iAACFrmCnt=0;
	public int m_iAACDataSize=0;
	/**
	 * ADTS sampling-frequency index; in the ADTS table 11 is 8000 Hz, matching m_iSampleFreq.
	 */
	private int m_iSampleFreqIdx=11;
	boolean m_bRun=false;
	
	Handler m_Handler;
	CRunnable_AudioDataRead m_clsRunnableAudioDataRead;
	

	private AcousticEchoCanceler m_EchoCanceler=null;
	/**
	 * Loudness in dB of the last read block, computed only when m_bVolume is set and passed with
	 * each audio packet.
	 */
	private int m_iVolumeDB=0;
	boolean m_bVolume=false;

	/**
	 * Releases the camera and video encoder; Start must be called afterwards to reopen on the new
	 * holder.
	 */
	public void SetSurfaceHolder(SurfaceHolder holder)
	{
		m_holder = holder;
		Camera_Stop();
	}
	/**
	 * Camera and video encoder start first, then audio; if audio fails the camera is closed again
	 * so it is not left running alone.
	 */
	public boolean Start()
	{
		if(!Camera_Start(m_holder))
			return false;
		if(!Audio_Start(false))
		{
			Camera_Stop();
			return false;
		}
		return true;
	}
	public void Stop()
	{
		m_bEnEncoding=false;
		Camera_Stop();
		Audio_Stop();
	}

	/**
	 * Rebuilds both encoders; setting m_bOutFirstFrm first makes the next preview frame restart
	 * pacing and queue the cover frame.
	 */
	public void Codec_Reset()
	{
		m_bOutFirstFrm =true;
		Video_Codec_Reset();
		{
			Audio_Codec_Reset();
		}
	}
	public void StartEncoding()
	{
		m_bEnEncoding=true;
	}
	long m_lWaitFinishBeg=0;
	/**
	 * Does not stop the encoders: it opens a drain window starting now, and m_bWaitFinish stays
	 * set until the audio loop finds its encoder empty after 500 ms.
	 */
	public void StopEncoding()
	{
		m_bEnEncoding=false;
		m_lWaitFinishBeg=System.currentTimeMillis();
		m_bWaitFinish=true;
	}
	
	public void SetCallbackInterface(ICamera infCamera)
	{
		m_infCamera=infCamera;
	}
	
	public void SwitchCamera()
	{
		Camera_Switch();
	}
	/**
	 * Opens the camera, which starts preview and registers this as callback, then creates an H.264
	 * encoder with a one-second key-frame interval. Returns false only if the camera cannot be
	 * opened.
	 */
	public  boolean Camera_Start(SurfaceHolder holder)
	{
		m_holder=holder;
		if (!Camera_Open(m_iCurCamera))
		{
			return false;
		}

		// A 240x320 preview becomes a 320-wide, 240-high stream after rotation.
		MediaFormat m_mediaFormat = MediaFormat.createVideoFormat("video/avc", m_height, m_width);
		if (iYUVFormat==NV21)
		{
			m_mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		}
		else if (iYUVFormat == NV16)
		{
			m_mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422PackedSemiPlanar);
		}
		else if (iYUVFormat == YV12)
		{
			m_mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		}

		m_mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, m_biterate);
		m_mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, m_iFrmRate);
		m_mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
		try
		{
			m_VideoMediaCodec = MediaCodec.createEncoderByType("video/avc");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		m_VideoMediaCodec.configure(m_mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		m_VideoMediaCodec.start();

		// For NV16, m_yuv420sp later points at each raw preview array instead of a converted copy.
		if (iYUVFormat==NV21)
		{
			m_yuv420sp = new byte[m_width * m_height * 3 / 2];
			m_btCoverYUV420SP = new byte[m_width * m_height * 3 / 2];
		}
		else if (iYUVFormat == NV16)
		{
			//NV16直接使用预览数据
		}
		else if (iYUVFormat == YV12)
		{
			m_yuv420sp = new byte[m_width * m_height * 3 / 2]; 
			m_btCoverYUV420SP = new byte[m_width * m_height * 3 / 2];
		}
		m_lOutFrmTime=System.currentTimeMillis();
		return true;
	}
	/**
	 * Builds a new video encoder with the same settings as Camera_Start; the old one is stopped
	 * and released, not reused.
	 */
	public void Video_Codec_Reset()		
	{
		if (m_VideoMediaCodec != null)
		{
			m_VideoMediaCodec.stop();
			m_VideoMediaCodec.release();
		}
			MediaFormat mf = MediaFormat.createVideoFormat("video/avc", m_height, m_width);
			if (iYUVFormat==NV21)
			{
			mf.setInteger(MediaFormat.KEY_COLOR_FORMAT,MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			}
			else if (iYUVFormat == NV16)
			{
			mf.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV422PackedSemiPlanar);
			}
			else if (iYUVFormat == YV12)
			{
			mf.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
			}
			
			mf.setInteger(MediaFormat.KEY_BIT_RATE, m_biterate);
			mf.setInteger(MediaFormat.KEY_FRAME_RATE, m_iFrmRate);
			mf.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
			try
			{
			m_VideoMediaCodec = MediaCodec.createEncoderByType("video/avc");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			m_VideoMediaCodec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			m_VideoMediaCodec.start();
	}

	public boolean m_bWaitFinish=false;
	/**
	 * While draining, frames only pull encoder output for 500 ms, then are dropped until
	 * m_bWaitFinish clears. Otherwise frames are dropped to hold m_iFrmRate: at 8 fps slots are
	 * 125 ms apart, so after a slot at T a frame at T+60 is dropped and one at T+130 is encoded,
	 * moving the slot to T+250.
	 */
	@Override
	public void onPreviewFrame(byte[] bytes, Camera camera)
	{
		long lFrmTime=System.currentTimeMillis();
		if(m_bWaitFinish)
		{
			if (System.currentTimeMillis() - m_lWaitFinishBeg < 500)
			{
				Video_DoEncoding_finish();
			}
			return;
		}
		if(!m_bEnEncoding)
		{
			return;
		}
		if (m_bOutFirstFrm)
		{
			m_lOutFrmTime=lFrmTime;
		}
		else if (lFrmTime<m_lOutFrmTime)
		{
			return;
		}
		// The slot advances from the previous slot, not the frame time, so after a stall several
		// frames in a row are accepted until it catches up.
		m_lOutFrmTime+=1000/m_iFrmRate;

		try
		{
		if(m_bEnEncoding) 
		{
		if (iYUVFormat == NV21)
		{
			NV21ToNV12(bytes, m_yuv420sp, m_width, m_height);
		}
		else if (iYUVFormat == NV16)
		{
			m_yuv420sp=bytes;
		}
		else if (iYUVFormat == YV12)
		{
			NV21ToNV12(bytes, m_yuv420sp, m_width, m_height);
		}

		Video_DoEncoding();
		}
		}
		catch (Exception ex) 
		{
			   ex.printStackTrace();
		}

		// Cleared even when encoding threw, so the cover frame is tried once per reset.
		m_bOutFirstFrm =false;
	}
	/**
	 * Always returns 0. The preview callback is removed before stopping preview, and m_bEnEncoding
	 * is cleared so any late callback returns early.
	 */
	public int Camera_Stop()
	{
		m_bEnEncoding=false;

		if (m_camera != null)
		{
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();
			m_camera.release();
			m_camera = null;
		}
		if (m_VideoMediaCodec != null)
		{
			m_VideoMediaCodec.stop();
			m_VideoMediaCodec.release();
			m_VideoMediaCodec = null;
		}
		return 0;
	}
	/**
	 * Source pixel (x, y) of a width-by-height frame goes to row width-1-x, column height-1-y of a
	 * height-wide output: a quarter turn plus a mirror. For 240x320, pixel (0,0) lands at
	 * 239*320+319 = 76799, the last Y byte. One chroma pair per 2x2 block is copied in its source
	 * byte order.
	 */
	private void NV21ToNV12_FrontCamera(byte[] btInput, byte[] btOutput, int width, int height)
	{
		if ( btInput == null || btOutput == null )
			return;
		int framesize = width*height;
		int iNewWidth=height;
			for(int y = 0; y < height; y+=2 )
			{
				for (int x = 0; x < width; x+=2 )
				{
					byte btY=btInput[x + y * width];
					int srcRow=y;
					int dstRow=width - x -1 ;
					int dstCol=iNewWidth -1 - srcRow ;
					btOutput[dstRow*iNewWidth+dstCol] = btY;

					// Source chroma row is y/2; x is even, so iPos is the start of a pair.
					int iPos=(framesize + x + y / 2 * width);
					byte btU=btInput[iPos];
					byte btV=btInput[iPos + 1];
					iPos=(framesize + dstRow/2 * iNewWidth + dstCol) ;
					// Keeps both chroma writes inside the width*height*3/2 output.
					if(iPos<framesize*3/2-4)
					{
						btOutput[iPos] =     btU  ;
						btOutput[iPos + 1] = btV ;
					}

					btY=btInput[x + y * width+1];
					srcRow=y;
					dstRow=width - (x+1) - 1 ;
					dstCol=iNewWidth -1 - srcRow ;
					btOutput[dstRow*iNewWidth+dstCol] = btY;

					btY=btInput[(x  + (y+1) * width)];
					srcRow=(y+1);
					dstRow=width - (x) - 1 ;
					dstCol=iNewWidth -1 - srcRow ;
					btOutput[dstRow*iNewWidth+dstCol] = btY;

					btY=btInput[(x+1  + (y+1) * width)];
					srcRow=(y+1);
					dstRow=width - (x+1) - 1 ;
					dstCol=iNewWidth -1 - srcRow ;
					btOutput[dstRow*iNewWidth+dstCol] = btY;

				}
			}
	}
	/**
	 * Rotates a quarter turn clockwise. Source Y (i, j) goes to row i, column iHeight-1-j of an
	 * iHeight-wide image; for 240x320, pixel (0,0) lands at 319. Each NV21 V,U pair is then moved
	 * to its rotated position with its bytes swapped into U,V order.
	 */
	private void NV21ToNV12_BackCamera(byte[] btInput, byte[] btOutput, int iWidth, int iHeight)
	{
		if ( btInput == null || btOutput == null )
			return;
		int wh = iWidth * iHeight; // 获取Y大小
		// 旋转Y
		for(int i = 0; i < iWidth; i++)
		{
			for(int j = 0; j < iHeight; j++)
			{
				btOutput[i * iHeight + iHeight - 1 - j] = btInput[iWidth*j+i];
			}
		}
		// 因为宽高已经变了
		int iNewWidth=iHeight;
		int iNewHeight=iWidth;

		// 旋转UV并交换U和V的顺序
        for(int i = 0; i < iNewHeight; i+=2)
        {
        	// Start of output chroma row i/2, shared by luma rows i and i+1.
        	int y=i/2 * iNewWidth+wh;
        	for(int j = 0; j < iNewWidth/2; j++)
        	{
        		// Source chroma row j fills output pair iNewWidth/2-1-j, so pairs are placed right
        		// to left.
        		int t = iNewWidth/2-1-j;

        		// Source chroma row j starts at wh + j*iWidth (iNewHeight equals iWidth); i is
        		// even, so +i is V and +i+1 is U in NV21.
        		btOutput[y + t *2 +    0] = btInput[wh+j*iNewHeight+i+1];
        		btOutput[y + t *2 +    1] = btInput[wh+j*iNewHeight+i];
        	}
        }

	}
	/**
	 * Chooses by the static m_iCurCamera, so after Camera_Switch the next frame uses the other
	 * routine.
	 */
	private void NV21ToNV12(byte[] btInput, byte[] btOutput, int width, int height) {
		if ( btInput == null || btOutput == null )
			return;
		if(m_iCurCamera== Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			NV21ToNV12_FrontCamera(btInput, btOutput, width, height);
		}
		else
		{
			NV21ToNV12_BackCamera(btInput, btOutput, width, height);
		}
	}
	/**
	 * Microseconds: 132 + frameIndex*1000000/m_iFrmRate; at 8 fps frame 3 gives 375132.
	 */
	private long computePresentationTime(long frameIndex) 
	{ 
		return 132 + frameIndex * 1000000 / m_iFrmRate; 
	} 
	/**
	 * Waits indefinitely for input buffers, queues the frame (after the cover frame on a reset),
	 * then drains ready output with a 5 µs wait per dequeue, sending each packet to m_infCamera.
	 * Always returns false.
	 */
	private boolean Video_DoEncoding() 
	{
		ByteBuffer[] inputBuffers = m_VideoMediaCodec.getInputBuffers(); 
		ByteBuffer[] outputBuffers = m_VideoMediaCodec.getOutputBuffers(); 
		int inputBufferIndex = m_VideoMediaCodec.dequeueInputBuffer(-1); 
		if (inputBufferIndex >= 0)
		{ 
			m_pts = computePresentationTime(m_generateIndex); 
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex]; 
			inputBuffer.clear();
			// On the first frame after Codec_Reset, the stored cover frame is queued in its own
			// buffer ahead of the live frame. The live frame is then copied into the cover buffer
			// for later use.
			if(m_bOutFirstFrm&&m_btCoverYUV420SP!=null)
			{
				inputBuffer.put(m_btCoverYUV420SP);
				m_VideoMediaCodec.queueInputBuffer(inputBufferIndex, 0, m_btCoverYUV420SP.length, m_pts, 0);
				m_generateIndex += 1;
				System.arraycopy(m_yuv420sp, 0, m_btCoverYUV420SP, 0, m_yuv420sp.length);				
				inputBufferIndex = m_VideoMediaCodec.dequeueInputBuffer(-1);
				m_pts = computePresentationTime(m_generateIndex);
				inputBuffer = inputBuffers[inputBufferIndex];
				inputBuffer.clear();
			}
			inputBuffer.put(m_yuv420sp); 
			m_VideoMediaCodec.queueInputBuffer(inputBufferIndex, 0, m_yuv420sp.length, m_pts, 0); 
			m_generateIndex += 1; 
		} 

		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo(); 
		int outputBufferIndex = m_VideoMediaCodec.dequeueOutputBuffer(bufferInfo, 5);
		while (outputBufferIndex >= 0) 
		{ 
			ByteBuffer outputBuffer = outputBuffers[outputBufferIndex]; 
			byte[] outData = new byte[bufferInfo.size];
			outputBuffer.get(outData); 

			// Flags value 2 is MediaCodec.BUFFER_FLAG_CODEC_CONFIG, the SPS/PPS buffer; storing it
			// restarts the one-second resend timer.
			if (bufferInfo.flags == 2) {
				m_iBufferInfoFlags|=4;
				m_configbyte = new byte[bufferInfo.size];
				m_configbyte = outData;
				m_lVideoPrevMS =System.currentTimeMillis();
			}
			//每秒重发一次配置数据
			if(System.currentTimeMillis() - m_lVideoPrevMS >1000) {
				m_infCamera.OnVideoData(m_configbyte, m_configbyte.length);
				m_lVideoPrevMS = System.currentTimeMillis();
			}

			m_infCamera.OnVideoData(outData, outData.length);

			m_VideoMediaCodec.releaseOutputBuffer(outputBufferIndex, false); 
			outputBufferIndex = m_VideoMediaCodec.dequeueOutputBuffer(bufferInfo, 5); 
		}
		return false;
	}

	private long m_lVideoPrevMS=0;
	private long m_lAudioPrevMS=0;
	/**
	 * Drains ready output without waiting or queuing input; returns true only when nothing was
	 * ready.
	 */
	private boolean Video_DoEncoding_finish()
	{
		boolean bRet=true;

		ByteBuffer[] outputBuffers = m_VideoMediaCodec.getOutputBuffers();

		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		int outputBufferIndex = m_VideoMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
		while (outputBufferIndex >= 0)
		{
			bRet=false;
			ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			byte[] outData = new byte[bufferInfo.size];
			outputBuffer.get(outData);

			if (bufferInfo.flags == 2) {
				m_iBufferInfoFlags|=4;
				m_configbyte = new byte[bufferInfo.size];
				m_configbyte = outData;
			}
			// Byte 4 is the NAL header after a 4-byte start code; type 5 is an IDR slice, so
			// config goes out right before each key frame.
			if((outData[4]&0x1f)==5)
			{
				m_infCamera.OnVideoData(m_configbyte, m_configbyte.length);
			}

			m_infCamera.OnVideoData(outData, outData.length);
			m_VideoMediaCodec.releaseOutputBuffer(outputBufferIndex, false);

			outputBufferIndex = m_VideoMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
		}
		return (bRet);
	}

	/**
	 * Sets portrait orientation, preview size and format, attaches m_holder, registers this as
	 * preview callback and starts preview; m_holder must be non-null. An IOException makes it
	 * return false, and only success updates m_iCurCamera.
	 */
	private boolean Camera_Open(int iCamera)
	{
		boolean IsOpened=false;

		try
		{
			// Camera.open throws RuntimeException when the camera is unavailable; that is not
			// caught here, only in Camera_Switch.
			m_camera =Camera.open(iCamera);

			if(m_camera==null)
				return false;

	    	Camera.Parameters parameters = m_camera.getParameters();
            parameters.set("orientation", "portrait");//保存竖屏时方向 (ORIENTATION_PORTRAIT)
            //旋转屏幕
            m_camera.setDisplayOrientation(90);
            // setRotation affects JPEG captures only and setDisplayOrientation only the screen;
            // preview callback bytes stay unrotated, hence the rotation routines.
            parameters.setRotation(90);//仅旋转拍照

			parameters.setPreviewSize(m_width, m_height);
			if (iYUVFormat==NV21)
			{
				parameters.setPreviewFormat(ImageFormat.NV21);
			}
			else if (iYUVFormat == NV16)
			{
				parameters.setPreviewFormat(ImageFormat.NV16);
			}
			else if (iYUVFormat == YV12)
			{
				parameters.setPreviewFormat(ImageFormat.YV12);
			}
			
			m_holder.setKeepScreenOn(false);
			
			parameters.setJpegQuality(85);
			parameters.setPictureSize(m_width, m_height);	
			 m_camera.setParameters(parameters);
			
			/*% Specifies the surface to which the live preview (camera viewfinder) 
			  % for a camera should be displayed, pass in the surface
			  % from the UI widget that you are using as your camera viewfinder. */
			  m_camera.setPreviewDisplay(m_holder); 
			
			  m_camera.setPreviewCallback(this);  
	         
	        /*% Start capturing the video pictures and calling the onPreviewFrame
			  % code for each preview frame.*/
			  m_camera.startPreview();
			  IsOpened=true;
		}
		catch(IOException e)
		{}

		if(!IsOpened)
		{
			return false;
		}
		m_iCurCamera=iCamera;
		return true;
	}
	
	/**
	 * Releases the current camera and opens the other one. m_camera is cleared before the open
	 * and reassigned by Camera_Open, and m_iCurCamera only changes if the open succeeds.
	 */
	public void Camera_Switch()
	{
		if (m_camera != null)
		{
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();
			m_camera.release();
		}
		m_camera = null;
		try
		{
			if(m_iCurCamera == Camera.CameraInfo.CAMERA_FACING_FRONT)
			{
				Camera_Open(Camera.CameraInfo.CAMERA_FACING_BACK);
			}
			else
			{
				Camera_Open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Starts capture and the AAC encoder, then schedules the read loop. Handler() binds to the
	 * calling thread's Looper, so that thread needs one and the loop runs on it.
	 */
	public boolean Audio_Start(boolean bVolume)
	{
		m_bVolume=bVolume;
		m_iAudioMinBuffSize=AudioRecord.getMinBufferSize(m_iSampleFreq, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		if(AEC_isDeviceSupport())
		{
			// A buffer of m_iSampleFreq*10 = 80000 bytes holds 2.5 s of 8 kHz stereo 16-bit audio
			// (32000 bytes per second).
			m_AudioRecord=new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,m_iSampleFreq, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, m_iSampleFreq*10);
			if(m_AudioRecord!=null)
			{
				int iAudioSessionId=m_AudioRecord.getAudioSessionId();
				AEC_init(iAudioSessionId);
			}
		}
		else
		{
		m_AudioRecord=new AudioRecord(MediaRecorder.AudioSource.MIC,m_iSampleFreq, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, m_iSampleFreq*10);
		}
		if(m_AudioRecord==null)
			return false;
		// In volume mode half the shorts are read per tick; the byte buffer is twice the minimum
		// size, so either read mode fits.
		m_stPcmBuffer = new short[m_iAudioMinBuffSize];
		m_btPcmBuffer = new byte[m_iAudioMinBuffSize*2];
		m_AudioRecord.startRecording();
		
		// Two channels, matching the stereo capture and chanCfg in addADTStoPacket.
		MediaFormat m_MediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, m_iSampleFreq, 2);
		m_MediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
		m_MediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		m_MediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
		try
		{
			m_AudioMediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
			m_AudioMediaCodec.configure(m_MediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE); 
			m_AudioMediaCodec.start(); 
		}
		catch (IOException e)
		{
			CBase.ShowMsg(e.getMessage().toString());
		}

		m_Handler=new Handler();
		m_clsRunnableAudioDataRead=new CRunnable_AudioDataRead();
		m_Handler.postDelayed(m_clsRunnableAudioDataRead, 10);//ms
		return true;
	}

	/**
	 * Builds a new AAC encoder with Audio_Start's settings; capture and the read loop keep
	 * running.
	 */
	public void Audio_Codec_Reset()		
	{
		if (m_AudioMediaCodec != null)
		{
			m_AudioMediaCodec.stop();
			m_AudioMediaCodec.release();
		}

			MediaFormat mf = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, m_iSampleFreq, 2);
			mf.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
			mf.setInteger(MediaFormat.KEY_AAC_PROFILE,MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			mf.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 100 * 1024);
			
			try
			{
			m_AudioMediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
			m_AudioMediaCodec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE); 
			m_AudioMediaCodec.start(); 
			}
			catch (IOException e)
			{
			CBase.ShowMsg(e.getMessage().toString());
			}
			
	}
	/**
	 * Removes the loop first so no tick touches the record or codec after release; the echo
	 * canceler is released only when a codec existed.
	 */
	public void Audio_Stop()
	{
		if(m_Handler!=null)
		{
			m_Handler.removeCallbacks(m_clsRunnableAudioDataRead);
			m_Handler=null;
		}
		if(m_AudioRecord!=null)
		{
			m_AudioRecord.stop();
			m_AudioRecord.release();
			m_AudioRecord=null;
		}
		if(m_AudioMediaCodec!=null)
		{
			m_AudioMediaCodec.stop();
			m_AudioMediaCodec.release();
			if(AEC_isDeviceSupport())
			{
				AEC_release();
			}
			m_AudioMediaCodec=null;
		}
	}
	/**
	 * Queues the last PCM block with presentation time 0 after waiting indefinitely for an input
	 * buffer, then drains ready output, putting a 7-byte ADTS header before each packet for
	 * m_infCamera.OnAudioData.
	 */
	private boolean Audio_DoEncoding()
	{
		if(!m_bEnEncoding)
			return false;

		ByteBuffer[] inputBuffers = m_AudioMediaCodec.getInputBuffers(); 
		ByteBuffer[] outputBuffers = m_AudioMediaCodec.getOutputBuffers(); 
		int inputBufferIndex = m_AudioMediaCodec.dequeueInputBuffer(-1); 
		if (inputBufferIndex >= 0)
		{ 
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex]; 
			inputBuffer.clear();
			inputBuffer.put(m_btPcmBuffer);

			m_AudioMediaCodec.queueInputBuffer(inputBufferIndex, 0, m_iSampleBytes, 0, 0); 
		} 
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo(); 
		int outputBufferIndex = m_AudioMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
		while (outputBufferIndex >= 0)
		{ 
			ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			int outBitsSize=bufferInfo.size;
			int outPacketSize = outBitsSize+7;//7 is ADTS size
			byte[] outData = new byte[outPacketSize];

			// Position and limit bound the copy to the valid payload, written after the header at
			// offset 7.
			outputBuffer.position(bufferInfo.offset); 
			outputBuffer.limit(bufferInfo.offset + outBitsSize); 
			addADTStoPacket(outData,outPacketSize);
			outputBuffer.get(outData,7,outBitsSize); 
			outputBuffer.position(bufferInfo.offset); 

			m_AudioMediaCodec.releaseOutputBuffer(outputBufferIndex, false); 
			outputBufferIndex = m_AudioMediaCodec.dequeueOutputBuffer(bufferInfo, 0);

			m_iAACFrmCnt+=1;
			m_iAACDataSize=outPacketSize;
			// A 9-byte packet has a 2-byte payload and is taken as the AAC config; it is stored
			// and resent about every second ahead of regular packets.
			if(outPacketSize==9)
			{
				m_btACCFlag=outData;
				m_lAudioPrevMS=System.currentTimeMillis();
			}
			if(System.currentTimeMillis()-m_lAudioPrevMS>1000)
			{
				m_infCamera.OnAudioData(m_btACCFlag,m_iVolumeDB);
				m_lAudioPrevMS=System.currentTimeMillis();
			}

			m_infCamera.OnAudioData(outData, m_iVolumeDB);
		}
		return false;
	}

	/**
	 * Like Audio_DoEncoding without queuing input; returns true only if no output was ready.
	 */
	private boolean Audio_DoEncoding_finish()
	{
		boolean bRet=true;

		ByteBuffer[] outputBuffers = m_AudioMediaCodec.getOutputBuffers();

		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		int outputBufferIndex = m_AudioMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
		while (outputBufferIndex >= 0)
		{
			bRet=false;
			ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			int outBitsSize=bufferInfo.size;
			int outPacketSize = outBitsSize+7;//7 is ADTS size
			byte[] outData = new byte[outPacketSize];

			outputBuffer.position(bufferInfo.offset);
			outputBuffer.limit(bufferInfo.offset + outBitsSize);
			addADTStoPacket(outData,outPacketSize);
			outputBuffer.get(outData,7,outBitsSize);
			outputBuffer.position(bufferInfo.offset);

			m_AudioMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
			outputBufferIndex = m_AudioMediaCodec.dequeueOutputBuffer(bufferInfo, 0);

			m_infCamera.OnAudioData(outData, m_iVolumeDB);
		}
		return (bRet);
	}

	/**
	 * Reads one block per tick on m_Handler's thread, encodes or drains it, and reposts itself
	 * after 10 ms.
	 */
	public class CRunnable_AudioDataRead implements Runnable
	{
		@Override
		public void run()
		{
			int iSampleTotal;
			if(m_bVolume)
			{
			long v=0;
			iSampleTotal=m_AudioRecord.read(m_stPcmBuffer,0,m_iAudioMinBuffSize/2);
			if (iSampleTotal > 0)
			{
				for (int i = 0; i < iSampleTotal; i++)
				{
					short stSample=m_stPcmBuffer[i];
					// Sum of squares kept in a long; each product fits in int, at most 32768² =
					// 2^30.
					v += stSample * stSample;
					// Little-endian split, as ENCODING_PCM_16BIT expects.
					m_btPcmBuffer[i*2 +0] = (byte) (stSample&0xFF);
					m_btPcmBuffer[i*2 +1] = (byte) ((stSample >>8)&0xFF);
				}
				double mean = v / (double) iSampleTotal;
				// RMS in dB: constant samples of 1000 give mean 1e6, RMS 1000, 60 dB.
				double volume = 20.0 * Math.log10(Math.sqrt(mean));
				m_iVolumeDB = (int) volume;
			}

			m_iSampleBytes=iSampleTotal*2;
			}
			else
			{
				// Bytes are read directly; no volume is computed, so m_iVolumeDB keeps its last
				// value.
				iSampleTotal=m_AudioRecord.read(m_btPcmBuffer,0,m_iAudioMinBuffSize);
				m_iSampleBytes=iSampleTotal;
			}

			if(iSampleTotal>0)
			{
				m_iPCMFrmCnt+=1;
				if(!m_bWaitFinish)
				{
					Audio_DoEncoding();
				}
				else
				{
					// For 500 ms after StopEncoding only drains; afterwards the first drain that
					// finds no output clears m_bWaitFinish, which also lets the video callback run
					// again.
					if (System.currentTimeMillis() - m_lWaitFinishBeg < 500)
					{
						Audio_DoEncoding_finish();
					}
					else if (Audio_DoEncoding_finish())
					{
						m_bWaitFinish=false;
					}
				}
			}
			m_Handler.postDelayed(this, 10);//ms
		}
	}

	/**
	 * Seven-byte ADTS header without CRC; packetLen includes the header. The 13-bit length spans
	 * bytes 3-5: for 100, byte 3 gets 0, byte 4 gets 12 and byte 5 gets (4<<5)+0x1F = 159.
	 */
	public  void addADTStoPacket(byte[] packet, int packetLen)
	{
		int profile = 2; // AAC LC
		int freqIdx = m_iSampleFreqIdx;
		int chanCfg = 2;// 2为双声道
			packet[0] = (byte) 0xFF;
			packet[1] = (byte) 0xF9;
			// (profile-1) = 1 marks AAC LC in bits 7-6, the frequency index sits in bits 5-2, and
			// bit 0 is the top channel bit, 0 for stereo.
			packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
			packet[3] = (byte) (((chanCfg & 3) << 6) + (packetLen >> 11));
			packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
			// 0x1F here and the top six bits of 0xFC set buffer fullness to 0x7FF; the last two
			// bits are 0, one raw data block per frame.
			packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
			packet[6] = (byte) 0xFC;
	}

	public static boolean AEC_isDeviceSupport()
	{
		boolean bRet=false;
		
		bRet=AcousticEchoCanceler.isAvailable();
		
		return bRet;
	}
	
    /**
     * Attaches one echo canceler to the record session; returns false if one already exists, else
     * whether enabling took effect.
     */
    public boolean AEC_init(int audioSession)
    {
        if(m_EchoCanceler!=null)
        {
	        return false;
        }
		m_EchoCanceler=AcousticEchoCanceler.create(audioSession);
		m_EchoCanceler.setEnabled(true);
		return m_EchoCanceler.getEnabled();
    }
    
    public boolean AEC_enabled(boolean enable)
    {
        if(m_EchoCanceler==null)
        {
        return false;
        }

        m_EchoCanceler.setEnabled(enable);
        return m_EchoCanceler.getEnabled();
    }

    public boolean AEC_release()
    {
        if(m_EchoCanceler==null)
        {
        return false;
        }

        m_EchoCanceler.setEnabled(false);
        m_EchoCanceler.release();
        m_EchoCanceler=null;
        return true;
    }

    public byte[] GetCustomIDRFrame(byte[] btYUV420SP,int iDuriationMS)
    {
		return null;
	}
	public String GetCustomCoverJpg(byte[] btYUV420SP,int iDuriationMS)
	{
		return null;
	}

	public byte m_btrefidc=0x60;
	public boolean bRunning=false;
}
