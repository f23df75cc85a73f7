package com.cj.showshow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.cj.showshow.server.ShowShowServer;
import com.cj.showshowcommon.CBase;
import com.cj.showshowcommon.CDBHelper;
import com.cj.showshowcommon.CJJni;
import com.cj.showshowcommon.CMsgItem;
import com.cj.showshowcommon.CNETHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Starts the server stand-in on a free loopback port (the setting showshow.server points at it)
 * and the app as its launcher does: work path, file queues, databases and the message service,
 * which the screens then bind. CClient is a second user that a test drives through the server.
 */
public abstract class CServerTestBase {
	/**
	 * Subclasses reach into the server's accounts, contests and sessions to inject or inspect
	 * state.
	 */
	protected ShowShowServer m_clsServer;
	protected Application m_app;
	private ServiceController<CMsgService> m_ServiceController;

	@Before
	public void StartServerAndService() throws Exception {
		m_clsServer=new ShowShowServer();
		// start(0) lets the system pick a free port and returns the bound one, which both the app
		// and CClient read back from this property.
		System.setProperty("showshow.server","127.0.0.1:"+m_clsServer.start(0));
		m_app=RuntimeEnvironment.getApplication();
		// These statics live on across tests in the same JVM, so each one is reset here before the
		// service can read it.
		CBase.m_bExitAPP=false;
		CBase.m_sFilePath=m_app.getFilesDir().getAbsolutePath();
		CJJni.SetWorkPath(CBase.GetWorkPath());
		// Login returns this field, so it is cleared to -1 first to keep a previous test's value
		// from leaking through.
		CNETHelper.m_iID=-1;
		CSendFile.Init();
		CRecvFile.Init();
		new CDBCfgHelper(m_app).Open();
		CDBCfgHelper.bFirstRun=false;
		CDBHelper clsDB=new CDBHelper(m_app);
		clsDB.Open();
		// Tables are created only when the helper reports a fresh database, and teardown puts
		// m_bFirstRun back to false.
		if (CDBHelper.m_bFirstRun) {
			clsDB.CreateTable0();
			clsDB.CreateTable1();
		}
		CDBHelper.PrivatePolicy_insert(true);
		// FileProvider keeps its roots in a static cache that Robolectric doesn't reset, and each test has its own files dir.
		Field fieldCache=FileProvider.class.getDeclaredField("sCache");
		fieldCache.setAccessible(true);
		((Map<?,?>)fieldCache.get(null)).clear();
		// The service starts only after the paths, queues and databases are ready. The wait holds
		// setup until the link is up, so tests can send traffic at once.
		m_ServiceController=StartShowShow.RunMsgService(m_app);
		WaitFor(()->CNETHelper.m_bConnect);
	}

	@After
	public void StopServiceAndServer() throws Exception {
		// The service is destroyed before the server stops, so its threads don't see the server
		// vanish mid-test.
		m_ServiceController.destroy();
		// The service's two threads may outlive onDestroy's wait; the next test must not share the link with them.
		WaitFor(()->Thread.getAllStackTraces().keySet().stream().noneMatch(thread->Arrays.toString(thread.getStackTrace()).contains("CMsgService$CRunnable")));
		// The databases close only after the wait, once no CMsgService$CRunnable thread is still
		// running.
		CDBCfgHelper.Close();
		CDBHelper.Close();
		// Reset so the next test's Open decides afresh whether the tables need creating.
		CDBHelper.m_bFirstRun=false;
		m_clsServer.stop();
	}

	/** Logs in from the login screen, as the launcher's "My" button leads there; returns the user's ID. */
	protected int Login(String sUser,String sPwd) throws Exception {
		// setup() creates, starts and resumes the screen before its fields are filled.
		CActivityLogin activity=Robolectric.buildActivity(CActivityLogin.class,new Intent(m_app,CActivityLogin.class).putExtra("Para",0)).setup().get();
		((EditText)activity.findViewById(R.id.etLoginUser)).setText(sUser);
		((EditText)activity.findViewById(R.id.etLoginPwd)).setText(sPwd);
		// Runs any work that setting the texts posted before the login button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		activity.onBtnLogin(null);
		// The screen finishes on a successful login. A failed login never finishes it, so the wait
		// times out and the test fails.
		WaitFor(activity::isFinishing);
		return CNETHelper.m_iID;
	}

	/** A user registered through the server by another client; returns its ID. */
	protected int NewUser(String sUser) throws Exception {
		CClient clsClient=new CClient();
		int iID=clsClient.Register(sUser,"pw");
		clsClient.Close();
		return iID;
	}

	/** A new user, logged in on the app from the login screen; returns its ID. */
	protected int LoginNew(String sUser) throws Exception {
		NewUser(sUser);
		return Login(sUser,"pw");
	}

	/** Closes the user's link on the server's side and waits until the service has logged in again. */
	protected void DropLink(int iID) throws Exception {
		// Takes the user's first session; the wait below expects exactly one to come back.
		Socket socket=m_clsServer.Sessions(iID).get(0).m_Socket;
		socket.close();
		// Requires a single session whose socket is not the closed one, which proves the service
		// logged in again rather than the old session merely still being listed.
		WaitFor(()->m_clsServer.Sessions(iID).size()==1 && m_clsServer.Sessions(iID).get(0).m_Socket!=socket);
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	protected static void WaitFor(Callable<Boolean> condition) throws Exception {
		// Each round checks the condition, then asserts the 10 s deadline, idles the main looper
		// so posted UI work runs, and sleeps 20 ms. A condition that is already true returns
		// without idling, and one that throws fails the test.
		for (long lEnd=System.currentTimeMillis()+10000;!condition.call();Thread.sleep(20)) {
			assertTrue("timed out",System.currentTimeMillis()<lEnd);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A 40x30 picture as the gallery hands it out: a PNG file that a media query of the returned uri finds. */
	protected Uri GalleryPicture() throws Exception {
		File file=new File(m_app.getCacheDir(),"gallery.png");
		try (FileOutputStream fos=new FileOutputStream(file)) {
			// The quality value 100 is passed, but PNG compression is lossless and ignores it.
			Bitmap.createBitmap(40,30,Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG,100,fos);
		}
		Uri uri=Uri.parse("content://gallery/1");
		// The fake cursor returns column 0 for any name and the file path for any column, so
		// whatever column the app asks for it gets the path.
		shadowOf(m_app.getContentResolver()).setCursor(uri,new BaseCursor() {
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndex(String sColumn) { return 0; }
			@Override public String getString(int iColumn) { return file.getPath(); }
			@Override public void close() {}
		});
		return uri;
	}

	/** Another user's app, speaking the stand-ins' wire format straight to the server. */
	protected class CClient {
		private final Socket m_Socket;
		private final ObjectOutputStream m_Out;
		private final ObjectInputStream m_In;
		public int m_iUserID=0;

		public CClient() throws Exception {
			String sServer=System.getProperty("showshow.server");
			// Only the port is taken from the property; the host is always loopback.
			m_Socket=new Socket("127.0.0.1",Integer.parseInt(sServer.substring(sServer.indexOf(':')+1)));
			m_Out=new ObjectOutputStream(m_Socket.getOutputStream());
			// Flushing the stream header before opening the input matters, because
			// ObjectInputStream's constructor blocks until it reads the peer's header. If both
			// sides opened their input first, they would wait on each other.
			m_Out.flush();
			m_In=new ObjectInputStream(m_Socket.getInputStream());
		}

		public void Send(String sName,Object... args) throws Exception {
			// Each command goes out as one array holding the command name, its arguments and a
			// trailing false.
			m_Out.writeObject(new Object[]{sName,args,false});
			m_Out.flush();
		}

		/** The next message with this iCmdID (others are skipped). */
		@SuppressWarnings("unchecked")
		public Map<String,Object> Next(int iCmdID) throws Exception {
			// The 10 s read timeout makes a missing reply fail with a timeout instead of hanging
			// the test.
			m_Socket.setSoTimeout(10000);
			while (true) {
				Map<String,Object> mapMsg=(Map<String,Object>)m_In.readObject();
				// Messages for other commands are read and dropped, so a later Next can never see
				// them. A message without iCmdID would throw on unboxing.
				if ((Integer)mapMsg.get("iCmdID")==iCmdID) return mapMsg;
			}
		}

		/** Registers (and so logs in) a new user; returns its ID. */
		public int Register(String sUser,String sPwd) throws Exception {
			// The user name is also passed as the third argument; the reply's "ret" becomes this
			// client's user ID.
			Send("NetRegisterCmd",sUser,sPwd,sUser,0);
			m_iUserID=(Integer)Next(CMsgItem.COMM_CMDID_REGISTER).get("ret");
			return m_iUserID;
		}

		/** Puts a file in the server's file store; returns its file ID. */
		public int Upload(byte[] btData) throws Exception {
			// Uploading takes two steps: the request returns a file ID, then the whole data goes
			// in one chunk at offset 0 under that ID.
			Send("NetFileStoreUploadRequestCmd",m_iUserID,"c.jpg","jpg","",btData.length);
			int iFileID=(Integer)Next(CMsgItem.COMM_CMDID_FILE_UPLOAD_REQUEST).get("ret");
			Send("NetFileStoreUploadCmd",iFileID,0,btData.length,"c.jpg",btData);
			Next(CMsgItem.COMM_CMDID_FILE_UPLOAD);
			return iFileID;
		}

		/** Drops the link and waits until the server has the user offline. */
		public void Close() throws Exception {
			// Half-closing the output lets the server read end of stream and end the session, and
			// the socket closes only after the server lists no session for the user.
			m_Socket.shutdownOutput();
			WaitFor(()->m_clsServer.Sessions(m_iUserID).isEmpty());
			m_Socket.close();
		}
	}
}
