/*
 * Records a voice clip to a file for a chat message and shows a live volume meter while it
 * records. StartRecording opens a new .aac file named by the current time and starts the audio
 * source. Each data callback updates the meter and appends the bytes to that file. StopRecording
 * only asks the source to stop; the source's OnFinished callback then stops encoding, closes the
 * file and notifies the caller through the ICamera callback. GiveupRecording stops at once, closes
 * the file and deletes it.
 */
package com.cj.showshow.Chat;

import android.content.Context;
import android.widget.RelativeLayout;

import com.cj.showshow.CAudioSource;
import com.cj.showshow.IAudioSource;
import com.cj.showshow.ICamera;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CVolumeView;

import java.io.File;
import java.io.FileOutputStream;

public class CInsertVoice
{
	private CVolumeView   m_clsVolumeView;
	private RelativeLayout m_rlVoiceVolume;

	private CAudioSource      m_clsAudioSource      = null;

	private IAudioSource m_infAudioSource      = null;

	private FileOutputStream  m_fos;

	private String            m_sFileName;

	private long              m_lBegTimeMS;

	private boolean           m_bRecording         = false;

	private Context           m_Context;



	private int m_iFriendType;
	private int m_iFriendID;

	ICamera m_CallbackAudio;

	public CInsertVoice(Context context, RelativeLayout rlVoiceVolume,
	                    int iFriendType, int iFriendID, ICamera infCallbackAudio)
	{
		m_Context     = context;
		m_rlVoiceVolume = rlVoiceVolume;
		m_iFriendType = iFriendType;
		m_iFriendID = iFriendID;

		m_CallbackAudio = infCallbackAudio;

		m_clsVolumeView = new CVolumeView(m_Context);
		// The meter is 55 by 80 dp and centred horizontally in the volume layout.
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(CBase.dip2px(55), CBase.dip2px(80));
		rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		m_rlVoiceVolume.addView(m_clsVolumeView, rllp);

		m_clsAudioSource = new CAudioSource();

	}

	public void StartRecording()
	{
		m_bRecording = true;
		StartRecordAudio();
	}

	public boolean IsRecording()
	{
		return m_bRecording;
	}

	public void StopRecording()
	{
		m_bRecording = false;
		StopRecordAudio();
	}

	public void GiveupRecording()
	{
		m_bRecording = false;
		m_clsAudioSource.StopEncoding();
		m_clsAudioSource.Stop();

		// Close before delete so the stream no longer holds the file.
		this.CloseFile(m_fos);

		// This needs an earlier StartRecording, because m_sFileName is null until then.
		File file = new File(m_sFileName);
		file.delete();
	}

	private void StartRecordAudio()
	{
		// save file setting
		String sSavePath = CBase.GetWorkPath();

		long lCurrTime = System.currentTimeMillis();
		// No separator is added, so the work path must end with one. Example: at millisecond
		// 123456 the name is the work path followed by "123456.aac".
		m_sFileName = sSavePath + lCurrTime + ".aac";
		m_fos = OpenFile(m_sFileName);

		//createInterface
		if (m_infAudioSource == null)
		{
			// The callback is created once and reused. It reads m_fos when each call arrives, so
			// it always writes to the file opened by the latest StartRecordAudio.
			m_infAudioSource = new IAudioSource() {
				public void OnAudioData(byte[] btDataArray, int iVolume)
				{
					m_clsVolumeView.UpdateVolume(iVolume);

					SaveFile(m_fos, btDataArray);

					m_clsVolumeView.invalidate();
				}

				public void OnFinished()
				{
					m_clsAudioSource.StopEncoding();

					m_clsAudioSource.Stop();

					CloseFile(m_fos);

					m_CallbackAudio.OnFinished();
				}
			};
		}


		//Set callback interface
		m_clsAudioSource.SetCallbackInterface(m_infAudioSource);

		//start
		m_clsAudioSource.Start(true);
		m_clsAudioSource.StartEncoding();

		//reset
		m_lBegTimeMS = System.currentTimeMillis();
	}

	private FileOutputStream OpenFile(String sFileName)
	{
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(sFileName, true);
		} catch (Exception e)
		{

		}
		return fos;
	}

	private void SaveFile(FileOutputStream fos, byte[] btFileData)
	{

		if (fos == null) return;

		try
		{
			fos.write(btFileData);
		} catch (Exception e)
		{

		}

	}

	private void CloseFile(FileOutputStream fos)
	{
		if (fos == null) return;

		try
		{
			fos.close();
		} catch (Exception e)
		{

		}
	}

	public String[] GetAudioNameList()
	{
		// A single-element array holding the latest recording's path, or null before the first
		// recording.
		String[] sAudioNameArray = { m_sFileName };
		return sAudioNameArray;
	}

	private void StopRecordAudio()
	{
		m_clsAudioSource.NeedStop();
	}
}
