/*
 * Runs a live voice link with one friend. Open creates an echo-cancelling audio source and starts
 * a once-per-second status ticker; Start begins capture and encoding; Close tears both down. While
 * m_bLinking is true, each encoded frame from the source callback is sent over the network with a
 * rising frame number, and incoming frames passed to PlayChatAudioData are decoded for playback.
 * Open must come before Start, since Start uses the source that Open creates.
 */
package com.cj.showshow.Chat;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.cj.showshow.CAudioSource;
import com.cj.showshow.IAudioSource;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CNETHelper;

public class CAudioChat
{
	/**
	 * Gates both sending and playback; Start sets it and Close clears it.
	 */
	public boolean m_bLinking = false;

	private CAudioSource      m_clsAudioSource      = null;

	/**
	 * Cycles through 0..5 and sets how many dots the ticker shows.
	 */
	private int         m_iWaitTimes = 0;

	private Handler     m_Handler;

	private CRunnable_Timer m_clsRunnableTimer;

	/**
	 * Frame number stamped on each outgoing frame; Open resets it to 0 and each send increments
	 * it.
	 */
	int                 m_iAudioFrmID = 0;
	private IAudioSource m_infAudioSource;
	private Context m_Context = null;

	public int m_iChatType;
	
	TextView m_tvState;

	private int m_iFriendType;
	private int m_iFriendID;

	public CAudioChat(Context context, int iFriendType, int iFriendID, TextView tvState)
	{
		m_tvState = tvState;

		m_iFriendType = iFriendType;
		m_iFriendID = iFriendID;
		m_clsAudioSource = null;
		InitSourceInterface();
		m_Handler = new Handler();
		m_clsRunnableTimer = new CRunnable_Timer();
	}

	public void Open(int iChatType)
	{
		m_iChatType = iChatType;

		//create AudioSource
		m_clsAudioSource = new CAudioSource();
		m_clsAudioSource.SetCallbackInterface(m_infAudioSource);
		m_clsAudioSource.EchoCancelEnable();

		// The ticker reschedules itself, so it runs until Close removes it.
		m_Handler.postDelayed(m_clsRunnableTimer, 1000);

		m_iAudioFrmID = 0;
	}

	public void Start()
	{
		m_bLinking = true;
		m_clsAudioSource.Start(false);
		m_clsAudioSource.StartEncoding();
	}

	public void Close()
	{
		if (m_clsAudioSource != null)
		{
			m_clsAudioSource.EchoCancelDisable();
			m_clsAudioSource.StopEncoding();
			m_clsAudioSource.Stop();
			// Dropping the reference lets a later Open build a fresh source.
			m_clsAudioSource = null;
		}

		m_bLinking = false;

		// Without this the self-posting ticker would keep writing to m_tvState after the link
		// ends.
		m_Handler.removeCallbacks(m_clsRunnableTimer);
	}

	public void PlayChatAudioData(byte[] btAudio)
	{
		if (m_bLinking)
		{
			m_clsAudioSource.decode_online(btAudio, 0, btAudio.length);
		}
	}

	// encoded audio frames are sent to the friend while linking
	private void InitSourceInterface()
	{
		m_infAudioSource = new IAudioSource() {
			public void OnAudioData(byte[] btDataArray, int iVolume)
			{
				if (m_bLinking)
				{
					SendAudioMediaData(btDataArray, btDataArray.length, m_iAudioFrmID);
					m_iAudioFrmID++;
				}
			}

			public void OnFinished()
			{
			}
		};
	}

	private void SendAudioMediaData(byte[] btDataArray, int iBytes, int iFrmID)
	{
		String sCurTime = CBase.GetCurrentTime();
		// Example: frame 7 of 320 bytes gives the text "frm7=320".
		String sMsg = "frm" + iFrmID + "=" + btDataArray.length;
		CNETHelper.SendMediaData(CNETHelper.m_iID, 1, sCurTime, 11, sMsg, m_iFriendID, btDataArray, btDataArray.length, iFrmID);
	}

	public class CRunnable_Timer implements Runnable
	{
		public void run()
		{
			String sState = "";
			// Starting from 0, successive ticks show ".", "..", "...", "....", ".....", then ""
			// and repeat.
			m_iWaitTimes = (m_iWaitTimes + 1) % 6;
			for (int i = 0; i < m_iWaitTimes; i++)
			{
				sState += ".";
			}

			m_tvState.setText(sState);

			m_Handler.postDelayed(this, 1000);
		}
	}
}
