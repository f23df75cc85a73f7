package com.cj.showshow.ShowShow;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CAreaBTestBase;
import com.cj.showshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityContestPartInTest extends CAreaBTestBase {
	/** The entry recorder's backing-track search finds the server's track. */
	@Test
	public void BackingTracksAreSearched() throws Exception {
		m_clsServer.m_clsAreaB.AddMusic("Rain song",125,new byte[100]);
		m_clsServer.m_clsAreaB.AddMusic("Sun song",30,new byte[100]);
		LoginNew("12200000001");
		CActivityContestPartIn activity=Robolectric.buildActivity(CActivityContestPartIn.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvContestPartInMusicList);
		((EditText)activity.findViewById(R.id.etContestPartInMusicSearch)).setText("Sun");
		activity.onBtnSearchMusic(null);
		WaitFor(()->lv.getAdapter().getCount()==3 && "Sun song".contentEquals(
				((TextView)lv.getAdapter().getView(1,null,lv).findViewById(R.id.tvContestPartInMusicItemDesp)).getText()));
	}
}
