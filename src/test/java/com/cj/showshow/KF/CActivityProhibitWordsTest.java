/*
 * Drives the operator's banned-words screen against the server. A second client adds one word,
 * which the screen lists. The test then adds a word through the screen and deletes it again by
 * checking its box, confirming on both the server's word map and the list.
 */
package com.cj.showshow.KF;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cj.showshow.CPopupTestBase;
import com.cj.showshow.R;
import com.cj.showshowcommon.CMsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CActivityProhibitWordsTest extends CPopupTestBase {
	/** The server's words are listed; a new word is added and a checked one deleted. */
	@Test
	public void WordsAreListedAddedAndDeleted() throws Exception {
		CClient clsB=new CClient();
		clsB.Register("13100000002","pwb");
		clsB.Send("NetProhibitWordsCmd","badword");
		clsB.Next(CMsgItem.COMM_CMDID_PROHIBIT_WORDS);
		LoginNew("13100000001");

		CActivityProhibitWords activity=Robolectric.buildActivity(CActivityProhibitWords.class).setup().get();
		ListView lv=(ListView)activity.findViewById(R.id.lvProhibitWordsList);
		// At least one row is needed because the server may hold other words; the word added by
		// the client must be first.
		WaitFor(()->lv.getAdapter().getCount()>=1 && "badword".contentEquals(Words(lv,0)));

		activity.onBtnProhibitWordsNew(null);
		((EditText)activity.findViewById(R.id.etProhibitWordsEditName)).setText("spam");
		activity.onBtnProhibitWordsSave(null);
		WaitFor(()->m_clsServer.m_clsContests.m_mapWords.containsValue("spam") && lv.getAdapter().getCount()==2);

		// The new word's row position is not fixed, so its index is worked out from row 0.
		int iSpam="spam".equals(Words(lv,0)) ? 0 : 1;
		((CheckBox)lv.getAdapter().getView(iSpam,null,lv).findViewById(R.id.ckbItemProhibitWordsSel)).setChecked(true);
		activity.onBtnProhibitWordsDel(null);
		// Confirming the popup sends the delete; the server's map must then lose the word.
		PopupOK(null);
		WaitFor(()->!m_clsServer.m_clsContests.m_mapWords.containsValue("spam"));
		assertEquals(1,lv.getAdapter().getCount());
		assertEquals("badword",Words(lv,0));
	}

	private static String Words(ListView lv,int iPosition) {
		return ((TextView)lv.getAdapter().getView(iPosition,null,lv).findViewById(R.id.tvItemProhibitWordsWords)).getText().toString();
	}
}
