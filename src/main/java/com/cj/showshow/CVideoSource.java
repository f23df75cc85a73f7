/*
 * Captures camera preview frames, rotates them a quarter turn, and reorders their chroma for a
 * semi-planar H.264 MediaCodec encoder. Each encoded output buffer goes to the IVideoSource
 * callback. Start passes the holder stored by SetSurfaceHolder to Camera_Start, which opens the
 * camera with this object as preview callback and configures the encoder. onPreviewFrame limits
 * frames to m_iFrmRate, converts each one into m_yuv420sp, and calls Video_DoEncoding to queue
 * input and drain output. StartEncoding and StopEncoding only flip flags: after StopEncoding,
 * preview frames arriving within 500 ms drain leftover output through Video_DoEncoding_finish.
 */
package com.cj.showshow;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

public class CVideoSource implements Camera.PreviewCallback {

	/**
	 * Selector values for iYUVFormat, not ImageFormat constants. They choose the preview format,
	 * the codec colour format and the conversion path.
	 */
	static int NV21   = 0;
	static int NV16   = 1;
	static int YV12   = 2;
		
	/**
	 * Static, so every instance shares it. Camera_Switch toggles it between 0 and 1, and
	 * NV21ToNV12 takes the front-camera path only when it is 1.
	 */
	public static int m_iCurCamera = 0;
	public Camera    m_camera = null;
	public boolean   m_bEnEncoding = false;	
	/**
	 * Preview size as the camera delivers it; the encoder gets it swapped. With 240 by 320, the
	 * encoder is 320 wide and 240 high, and each 4:2:0 buffer is 240*320*3/2 = 115200 bytes.
	 */
	public int       m_width    = 240;
	public int       m_height   = 320;
	/**
	 * Sets both the throttle step (1000/8 = 125 ms) and the timestamp step (1000000/8 = 125000
	 * µs). It must be nonzero, since both divide by it.
	 */
	public int       m_iFrmRate = 8;
	public int       m_biterate = 240 * 1024;

	MediaCodec         m_VideoMediaCodec;	
	long               m_pts = 0;
	/**
	 * Counts frames queued to the encoder, including the cover frame; computePresentationTime
	 * turns it into m_pts.
	 */
	long               m_generateIndex = 0;
	byte[]             m_yuv420sp;
	/**
	 * Latest codec-config output from the encoder, re-sent ahead of frames by the two drain loops.
	 */
	byte[]             m_configbyte;	
	int                m_iRecordSize     = 0;		
	int                m_iBufferInfoFlags = 0;
	IVideoSource      m_infVideoSource = null;
	/**
	 * True until the first accepted frame after construction or Codec_Reset. It restarts the
	 * throttle clock and makes Video_DoEncoding queue the cover frame first.
	 */
	private boolean   m_bOutFirstFrm    = true;
	/**
	 * Earliest millisecond time at which the next preview frame is accepted.
	 */
	private long      m_lOutFrmTime;
	private int       iYUVFormat       = NV21;
	
	long              m_lWaitFinishBeg = 0l;
	public boolean    m_bWaitFinish    = false;
	/**
	 * Frame queued before the first real frame. It is allocated zeroed, then overwritten with that
	 * first frame once queued.
	 */
	public byte[]     m_btCoverYUV420SP  = null;
	
	public boolean    bRunning = false;
	
	/**
	 * Time of the last config send or config receipt, used to re-send config about once a second.
	 */
	private long      m_lVideoPrevMS = 0;
	
	private SurfaceHolder m_holder;
	
	/**
	 * Stopping the camera here means the preview only resumes with the new holder through a later
	 * Start.
	 */
	public void SetSurfaceHolder(SurfaceHolder holder) {
		m_holder = holder;
		Camera_Stop();
	}
	
	public boolean Start() {
		if (!Camera_Start(m_holder))
			return false;
		
		return true;
	}
		
	/**
	 * Nulling the codec after release makes Camera_Start or Video_Codec_Reset build a fresh
	 * encoder.
	 */
	public void Stop() {
		m_bEnEncoding = false;
		Camera_Stop();
		if (m_VideoMediaCodec != null) {
			m_VideoMediaCodec.stop();
			m_VideoMediaCodec.release();
			m_VideoMediaCodec = null;
		}
	}
	
	/**
	 * Setting the flag first makes the next frame restart the throttle clock and requeue the cover
	 * frame into the new encoder.
	 */
	public void Codec_Reset() {
		m_bOutFirstFrm = true;
		Video_Codec_Reset();
	}
	
	public void StartEncoding() {
		m_bWaitFinish = false;
		m_bEnEncoding = true;
	}
	
	public void StopEncoding() {
		m_bEnEncoding = false;
		// onPreviewFrame compares each frame's arrival against this time to bound the 500 ms drain
		// window.
		m_lWaitFinishBeg = System.currentTimeMillis();
		m_bWaitFinish = true;
	}
	
	public void SetCallbackInterface(IVideoSource infVideoSource) {
		m_infVideoSource = infVideoSource;
	}
	
	public void SwitchCamera() {				
		Camera_Switch();
	}
	
	public boolean Camera_Start(SurfaceHolder holder) {
		m_holder = holder;
		
		if (!Camera_Open(m_iCurCamera))
			return false;
	    // Width and height are passed swapped because the converted frames are rotated a quarter
	    // turn.
	    MediaFormat m_mediaFormat = MediaFormat.createVideoFormat("video/avc", m_height, m_width);
	    			
		if (iYUVFormat == NV21) {
		    m_mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		} else if (iYUVFormat == NV16) {		    
		    m_mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, 40);
		} else if (iYUVFormat == YV12) {
			// YV12 goes through the same conversion routine as NV21, so the encoder again expects
			// semi-planar input.
			m_mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		}

	    m_mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE,    m_biterate);
	    m_mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE,   m_iFrmRate);
	    
	    // One second between key frames, so an IDR frame appears at least once a second.
	    m_mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
	    try {
	    	m_VideoMediaCodec = MediaCodec.createEncoderByType("video/avc");
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	    
	    m_VideoMediaCodec.configure(m_mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
	    m_VideoMediaCodec.start();
	    
	    // Luma takes width*height bytes and the two chroma planes half that again. The NV16 branch
	    // allocates nothing because onPreviewFrame hands the camera array straight to the encoder.
	    if (iYUVFormat == NV21) {
	    	m_yuv420sp = new byte[m_width * m_height * 3/2];  
	    	m_btCoverYUV420SP = new byte[m_width * m_height * 3/2];
	    } else if (iYUVFormat == NV16) {
	    	
	    } else if (iYUVFormat == YV12) {
	    	m_yuv420sp = new byte[m_width * m_height * 3/2];  
	    	m_btCoverYUV420SP = new byte[m_width * m_height * 3/2];
	    }
	    	    
	    m_lOutFrmTime = System.currentTimeMillis();
	    		
		return true;
	}	
			
	/**
	 * Replaces the encoder with one of the same format, but leaves the camera and frame buffers
	 * untouched. The old codec is released before the new one is created.
	 */
	public void Video_Codec_Reset() {
		if (m_VideoMediaCodec != null) {
			m_VideoMediaCodec.stop();
			m_VideoMediaCodec.release();
		}
		
		MediaFormat    mf = MediaFormat.createVideoFormat("video/avc", m_height, m_width);
		if (iYUVFormat == NV21) {
			mf.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		} else if (iYUVFormat == NV16) {		    
			mf.setInteger(MediaFormat.KEY_COLOR_FORMAT, 40);
		} else if (iYUVFormat == YV12) {
			mf.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
		}
		
	    mf.setInteger(MediaFormat.KEY_BIT_RATE, m_biterate);
	    mf.setInteger(MediaFormat.KEY_FRAME_RATE, m_iFrmRate);
	    
	    mf.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
	    try {
	    	m_VideoMediaCodec = MediaCodec.createEncoderByType("video/avc");
	    } catch(Exception ex) {
	    	ex.printStackTrace();
	    }
	    
	    m_VideoMediaCodec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
	    m_VideoMediaCodec.start();
	}
	
	/**
	 * Runs once for each preview frame the camera delivers; the frame is dropped, drained or
	 * encoded depending on the flags.
	 */
	@Override
	public void onPreviewFrame(byte[] bytes, Camera camera) {
		long lFrmTime = System.currentTimeMillis();
		
		// Frames arriving more than 500 ms after StopEncoding are ignored until StartEncoding
		// clears m_bWaitFinish.
		if (m_bWaitFinish) {
			if (System.currentTimeMillis() - m_lWaitFinishBeg < 500l) {
			    Video_DoEncoding_finish();
			}
			return;
		}
		
		if (!m_bEnEncoding) 
			return;
		
		// Drop frames that arrive faster than the target frame rate
		if (m_bOutFirstFrm) {
			// The clock advances by a fixed step rather than from arrival time, which keeps the
			// average rate. At 8 fps, a first frame at t=1000 moves the clock to 1125; a frame at
			// 1100 is dropped, and one at 1130 is accepted, moving the clock to 1250.
			m_lOutFrmTime = lFrmTime;
		} else {
			if (lFrmTime < m_lOutFrmTime)
				return;
		}
		
		// Integer division: any rate above 1000 gives a step of 0, so no frame is dropped.
		m_lOutFrmTime += (1000 / m_iFrmRate);
		
		try {       		  			
			if (m_bEnEncoding) {
				if (iYUVFormat == NV21)
					NV21ToNV12(bytes, m_yuv420sp, m_width, m_height); 									 
				else if (iYUVFormat == NV16) {
					m_yuv420sp = bytes;				
				} else if (iYUVFormat == YV12) {
				    NV21ToNV12(bytes, m_yuv420sp, m_width, m_height); 
				}	
				
				Video_DoEncoding();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} 
		
		// Cleared even if encoding threw, so the cover frame is offered only once.
		m_bOutFirstFrm = false;
	}

	/**
	 * Removing the callback before stopPreview stops further onPreviewFrame calls for this camera.
	 */
	public int Camera_Stop() {			
		m_bEnEncoding = false;
				
		if (m_camera != null) {
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();	
			m_camera.release();
			m_camera=null;
		}
		
		return 0;
	}

	/**
	 * Luma pixel (x, y) lands at row width-1-x, column height-1-y of an output height pixels wide.
	 * At 240 by 320, pixel (0,0) goes to 239*320+319 = 76799, the last luma byte. Each 2x2 block
	 * reads one chroma pair, and both bytes are written in input order.
	 */
	private void NV21ToNV12_FrontCamera(byte[] btInput, byte[] btOutput, int width, int height) {
		if (btInput == null || btOutput == null) {
			return;
		} 
		
		int y, x;
		byte btY, btU, btV;
		int y_deno, x_deno, iPos;
		int iNewWidth = height;

		int framesize = width * height;
		
		for (y = 0; y < height; y += 2) {
			for (x = 0; x < width; x += 2) {
				btY = btInput[ y * width + x ];
				x_deno = y;
				y_deno = width - x -1;				
				btOutput[y_deno * iNewWidth + (iNewWidth - 1 - x_deno)] = btY;
				
				iPos = framesize + (y / 2) * width + x;
				btU = btInput[ iPos ];
				btV = btInput[ iPos + 1 ];
				
				iPos = framesize + (y_deno / 2) * iNewWidth + (iNewWidth - 1 - x_deno);
				// Pair writes at or beyond framesize*3/2-4 are skipped, so iPos+1 stays inside the
				// output buffer.
				if (iPos < framesize * 3 / 2 - 4) {
					btOutput[iPos] = btU;
				    btOutput[iPos + 1] = btV;
				}
					
				btY = btInput[ y * width + x + 1 ];
				x_deno = y;
				y_deno = width - (x + 1) - 1;
				
				btOutput[y_deno * iNewWidth + (iNewWidth - 1 - x_deno)] = btY;
				
				btY = btInput[ (y + 1) * width + x ];
				x_deno = y + 1;
				y_deno = width - x -1;				
				btOutput[y_deno * iNewWidth + (iNewWidth - 1 - x_deno)] = btY;
				
				btY = btInput[ (y + 1) * width + x + 1 ];
				x_deno = y + 1;
				y_deno = width - (x + 1) - 1;				
				btOutput[y_deno * iNewWidth + (iNewWidth - 1 - x_deno)] = btY;
			}
		}
	}
	
	
	/**
	 * Luma pixel (x, y) moves to row x, column height-1-y: a clockwise quarter turn. At 240 by
	 * 320, pixel (0,0) lands at index 319, the end of the first output row.
	 */
	private void NV21ToNV12_BackCamera(byte[] btInput, byte[] btOutput, int iWidth, int iHeight) {
		if (btInput == null || btOutput == null) {
			return;
		}
		
		int wh = iWidth * iHeight;
		int i, j, k = 0, t;
		          
	    for(i = 0; i < iWidth; i++) {
	        for(j = 0; j < iHeight; j++) {
	       	    btOutput[(i * iHeight + iHeight - 1 - j)] = btInput[(j * iWidth + i)];
	        }
	    }
	       
	    int iNewWidth = iHeight;
	    int iNewHeight = iWidth;
	       
	    // Each output chroma row i/2 takes column pair i, i+1 from every input chroma row, placed
	    // in reverse order. The two bytes are swapped, reversing the V/U order.
	    for (i = 0; i < iNewHeight; i += 2) {
	    	k = wh + ((i / 2) * iNewWidth);
	        for (j = 0; j < (iNewWidth / 2); j++) {
	           t = (iNewWidth / 2 - 1) - j;
	           btOutput[t * 2 + k + 0] = btInput[j * iNewHeight + wh + i + 1];
 	           btOutput[t * 2 + k + 1] = btInput[j * iNewHeight + wh + i]; 
	        }
	    }
	}
	
	private void NV21ToNV12(byte[] btInput, byte[] btOutput, int width, int height) {
		
		if (btInput == null || btOutput == null) {
			return;
		} 
		
		// Camera 1 takes the front-camera mapping; any other id takes the back-camera one.
		if (m_iCurCamera == 1)
			NV21ToNV12_FrontCamera(btInput, btOutput, width, height);
		else
			NV21ToNV12_BackCamera(btInput, btOutput, width, height);
	}

	/**
	 * Microseconds with a fixed offset of 132. At 8 fps, index 3 gives 132 + 375000 = 375132.
	 */
	private long computePresentationTime(long frameIndex) {
	    return 132 + frameIndex * 1000000 / m_iFrmRate;
	}
	
	/**
	 * Queues one frame, then drains whatever output is ready, passing each buffer to the callback.
	 * It returns false in every case.
	 */
	private boolean Video_DoEncoding() {
		ByteBuffer[] inputBuffers;  
	    ByteBuffer[] outputBuffers;  
	    
	    Log.e("ShowShow", "Video_DoEncoding");
	    inputBuffers = m_VideoMediaCodec.getInputBuffers();  
        outputBuffers = m_VideoMediaCodec.getOutputBuffers();
        int inputBufferIndex;
        int outputBufferIndex;
        
        // A timeout of -1 blocks this camera callback until the encoder frees an input buffer.
        inputBufferIndex = m_VideoMediaCodec.dequeueInputBuffer(-1);  
        if (inputBufferIndex >= 0) {  
            m_pts = computePresentationTime(m_generateIndex);  
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();  

            // On the first frame the cover image is queued in its own buffer ahead of the frame,
            // then overwritten with this frame.
            if (m_bOutFirstFrm && m_btCoverYUV420SP != null) {
            	inputBuffer.put(m_btCoverYUV420SP);
            	m_VideoMediaCodec.queueInputBuffer(inputBufferIndex, 0, m_btCoverYUV420SP.length, m_pts, 0);
            	m_generateIndex += 1;
            	System.arraycopy(m_yuv420sp, 0, m_btCoverYUV420SP, 0, m_yuv420sp.length);
            	// The first buffer now belongs to the codec, so a second one is dequeued for the
            	// real frame.
            	inputBufferIndex = m_VideoMediaCodec.dequeueInputBuffer(-1);
            	m_pts = computePresentationTime(m_generateIndex);
            	inputBuffer = inputBuffers[inputBufferIndex];
            	inputBuffer.clear();
            }
            
            // The input buffer must hold m_yuv420sp.length bytes (115200 at the defaults), or put
            // throws, and onPreviewFrame catches it.
            inputBuffer.put(m_yuv420sp);    
            m_VideoMediaCodec.queueInputBuffer(inputBufferIndex, 0, m_yuv420sp.length, m_pts, 0);  
            m_generateIndex += 1;  
        }  
        
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();  
        // A 5 µs timeout keeps the drain almost non-blocking. Any negative result, including the
        // info codes, ends the drain for this frame.
        outputBufferIndex = m_VideoMediaCodec.dequeueOutputBuffer(bufferInfo, 5);  
        
        while (outputBufferIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];  
            byte[] outData = new byte[bufferInfo.size];  
            outputBuffer.get(outData);  
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                m_iBufferInfoFlags |= 4;
                m_configbyte = new byte[bufferInfo.size];  
                m_configbyte = outData;  
                // Receiving config resets the re-send clock, so the next repeat comes one second
                // later.
                m_lVideoPrevMS = System.currentTimeMillis();
            }
            
            // Resend the codec config data at least once per second
            if (System.currentTimeMillis() - m_lVideoPrevMS > 1000l) {
            	m_infVideoSource.OnVideoData(m_configbyte, m_configbyte.length);
                m_lVideoPrevMS = System.currentTimeMillis();	
            }
            // Every output buffer, config buffers included, goes to the callback in dequeue order.
            m_infVideoSource.OnVideoData(outData, outData.length);
            
            
            m_VideoMediaCodec.releaseOutputBuffer(outputBufferIndex, false);  
            outputBufferIndex = m_VideoMediaCodec.dequeueOutputBuffer(bufferInfo, 5);  
        }
		
		return false;
	}
	
	/**
	 * Drains ready output with a zero timeout. It returns true only when nothing was waiting.
	 */
	private boolean Video_DoEncoding_finish() {
		boolean bRet = true;
		
		ByteBuffer[] outputBuffers = m_VideoMediaCodec.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();  
        int outputBufferIndex = m_VideoMediaCodec.dequeueOutputBuffer(bufferInfo, 0);   
	        
        while (outputBufferIndex >= 0) {
            bRet = false;
            ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];  
            byte[] outData = new byte[bufferInfo.size];  
            outputBuffer.get(outData);  
            // Config buffers are captured here too, so the IDR check below sends the newest
            // config.
            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                m_iBufferInfoFlags |= 4;
                m_configbyte = new byte[bufferInfo.size];  
                m_configbyte = outData;  
            }
            
            // IDR frame: send the codec config data before it
            if ((outData[4]&0x1f)==0x05) 
            	m_infVideoSource.OnVideoData(m_configbyte, m_configbyte.length);
            m_infVideoSource.OnVideoData(outData, outData.length);
            m_VideoMediaCodec.releaseOutputBuffer(outputBufferIndex, false);  
            outputBufferIndex = m_VideoMediaCodec.dequeueOutputBuffer(bufferInfo, 0);  
        }
		  
		return bRet;
	}
	
	/**
	 * Only IOException is caught here, and it returns false; runtime failures from Camera.open or
	 * setParameters reach the caller.
	 */
	private boolean Camera_Open(int iCamera) {		

		try { 
			m_camera = Camera.open(iCamera);
			if (m_camera == null)
				return false;

			Camera.Parameters parameters = m_camera.getParameters();
			parameters.set("orientation", "portrait");  
			// This turns only the on-screen preview. The callback bytes stay unrotated, which is
			// why NV21ToNV12 rotates them.
			m_camera.setDisplayOrientation(90);  
			// Affects only JPEG pictures, not preview callback data.
			parameters.setRotation(90);  
			
			parameters.setPreviewSize(m_width, m_height);

			if (iYUVFormat == NV21) {
				parameters.setPreviewFormat(ImageFormat.NV21);
			} else if (iYUVFormat == NV16) {
				parameters.setPreviewFormat(ImageFormat.NV16);
			} else if (iYUVFormat == YV12) {
				parameters.setPreviewFormat(ImageFormat.YV12);
			}
			
			m_holder.setKeepScreenOn(false);

			parameters.setJpegQuality(85);
			parameters.setPictureSize(m_width, m_height);
			
			m_camera.setParameters(parameters);
			
			m_camera.setPreviewDisplay(m_holder);
			
            // Registered before startPreview, so the first frames already reach onPreviewFrame.
            m_camera.setPreviewCallback(this);										
			m_camera.startPreview();
		} catch (IOException e) {			
			return false;
		}
		
		// Updated only after a successful open, so the conversion path always matches the camera
		// actually opened.
		m_iCurCamera = iCamera;
		return true;		
	}
	
	/**
	 * The encoder keeps running, and frames from the new camera go through the same onPreviewFrame
	 * with the other rotation path.
	 */
	public void Camera_Switch() {
		if (m_camera != null) {
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();
			m_camera.release();
		} 
			
        // Toggles between camera 0 and 1; m_camera is cleared before the open, so if Camera.open
        // fails it stays null.

        m_camera = null;
        try {
        	if (m_iCurCamera == 1)
        		Camera_Open(0);
        	else
        		Camera_Open(1);
        } catch (RuntimeException e) {
        	e.printStackTrace();
        }
	}
	
	public byte[] GetCustomIDRFrame(byte[] btYUV420SP, int iDuriationMS) {
		
		return null;
	}

	public String GetCustomCoverJpg(byte[] btYUV420SP, int iDuriationMS) {
		
		return null;
	}
	
}
