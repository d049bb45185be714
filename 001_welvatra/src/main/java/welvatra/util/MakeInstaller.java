/*
 * Builds an installer jar on a background thread. First come the installer's own files, named line
 * by line in justice.list and fetched through Main.getFileURL. Then come the install property, the
 * licence text, each install file under justice/data/, and finally justice/install.list naming
 * them. Progress, pauses and errors go to an InstallDelegate, which is this object's empty methods
 * until setInstallDelegate replaces it. Callers construct the object, optionally set a delegate,
 * then call install() once; pause() may come from any thread and is acted on at the next entry or
 * 2048-byte chunk.
 */
package welvatra.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import welvatra.Main;

public class MakeInstaller implements InstallDelegate,Runnable {

	private InstallDelegate delegate;
	private Thread thread;
	/**
	 * Static, so every instance shares it; volatile lets the copying thread see a pause() made on
	 * another thread.
	 */
	private static volatile boolean PAUSE = false;
	private static final String INSTALLER_FILE = "justice.list";
	private static final String INSTALLER_MANIFEST = "justice-manifest.mf";
	private static final String INSTALLER_CONFIG = "justice/Installer.conf";
	private static final String INSTALLER_FILES = "justice/install.list";
	private static final String INSTALL_LICENCE_PATH = "justice/licence.txt";
	private static final String INSTALL_FILE_PATH = "justice/data/";

	private String installerPath;
	private InstallProperty installerConfig;
	/**
	 * Maps entry names under justice/data/ to the local file paths whose bytes are copied into
	 * them.
	 */
	private Properties installFiles;

	/**
	 * Each line of justice.list is both the resource looked up through Main.getFileURL and the
	 * entry name in the new jar; this stays null when loading failed.
	 */
	private String[] installer;
	/* justice.listの読込エラー */
	private IOException installerError;

	public MakeInstaller(String aPath,InstallProperty aConfig,Properties aList) {
		super();

		// Clearing the shared flag stops a pause left over from an earlier build from cancelling
		// this one.
		PAUSE = false;
		setInstallDelegate(this);
		thread = new Thread(this);
		thread.setPriority(Thread.MIN_PRIORITY);

		installerPath = aPath;
		installerConfig = aConfig;
		installFiles = aList;

		try {
			// No other delegate can be set yet, so a load error here reaches only this object's
			// empty IOErrorEvent; install() reports it again to the delegate set by then.
			loadInstaller();
		} catch (IOException aException) {
			installerError = aException;
			delegate.IOErrorEvent(aException);
		}
	}

	public void setInstallDelegate(InstallDelegate aDelegate) {
		delegate = aDelegate;
	}

	private void loadInstaller() throws IOException{
		URL installerList = Main.getFileURL(INSTALLER_FILE);
		ArrayList list = new ArrayList();
		// JISAutoDetect picks among Japanese encodings from the bytes; every line read becomes one
		// entry name.
		BufferedReader reader = new BufferedReader(new InputStreamReader(installerList.openStream(),"JISAutoDetect"));
		String line = "";

		while((line = reader.readLine()) != null){
			list.add(line);
		}

		reader.close();
		installer = new String[list.size()];
		list.toArray(installer);
	}

	public void install(){
		if(installer == null){
			delegate.IOErrorEvent(installerError);
			return;
		}
		// The total is the justice.list lines plus the install files, e.g. 12 + 30 = 42.
		delegate.beginInstall(installer.length + installFiles.size());
		// Thread.start throws IllegalThreadStateException on a second call, so install() can run
		// only once per object.
		thread.start();
	}

	public void pause(){
		PAUSE = true;
	}

	public void run() {
		URL manifestURL = null;
		Manifest manifest = null;
		JarOutputStream jar = null;

		try {
			manifestURL = Main.getFileURL(INSTALLER_MANIFEST);
			InputStream manifestStream = manifestURL.openStream();
			try {
				manifest = new Manifest(manifestStream);
			} finally {
				manifestStream.close();
			}
			// The manifest read from justice-manifest.mf is written as the jar's own manifest
			// before any other entry.
			jar = new JarOutputStream(new FileOutputStream(installerPath),manifest);
		}
		catch (IOException aException) {
			delegate.IOErrorEvent(aException);
			return;
		}

		//インストーラ本体
		try {
			int count = 0;
			for(int i = 0;i < installer.length;i++){
				JarEntry entry = new JarEntry(installer[i]);
				jar.putNextEntry(entry);
				// Checked after the entry is opened: cancelling closes the jar and leaves a
				// partial file at installerPath, while declining clears the flag and goes on.
				if(PAUSE){
					if(delegate.pauseInstall()){
						//中断
						try{
							jar.closeEntry();
							jar.close();
						}catch(IOException aException){}
						delegate.cancleInstall();
						return;
					}else{
						//とりあえず中断は不可
						PAUSE = false;
					}
				}
				copy(Main.getFileURL(installer[i]),jar);
				// When the delegate cancelled inside copy(), the jar is already closed and PAUSE
				// is still set, so the run just ends here.
				if(PAUSE){
					return;
				}
				jar.closeEntry();
				// count++ passes the value before incrementing, so the first finished file reports
				// 0.
				delegate.endCopy(count++);
			}
			//各設定ファイル
			//インストーラーの設定ファイル
			JarEntry configEntry = new JarEntry(INSTALLER_CONFIG);
			jar.putNextEntry(configEntry);
			// The icon is added to the install files under its bare name, so it is copied into
			// justice/data/ below, and the config is pointed at that copy as data/<name>.
			File icon = new File(installerConfig.getAppIcon());
			installerConfig.setAppIcon("data/" + icon.getName());
			installFiles.setProperty(icon.getName(),icon.getAbsolutePath());
			//データは保存先のパスを変更してから保存
			String licence = installerConfig.getLicence();
			// The licence text gets its own entry, justice/licence.txt; the config keeps only its
			// path relative to justice/.
			installerConfig.setLicence("licence.txt");	//licenceは別途処理する
			installerConfig.save(jar);
			jar.flush();
			jar.closeEntry();
			//ライセンス不可は別ファイルに
			JarEntry licenceEntry = new JarEntry(INSTALL_LICENCE_PATH);
			jar.putNextEntry(licenceEntry);
			// Java's UTF-16 encoder writes a byte-order mark before the text.
			jar.write(licence.getBytes("UTF-16"));
			jar.flush();
			jar.closeEntry();
			//インストール対象ファイル
			Enumeration keys = installFiles.propertyNames();
			ArrayList files = new ArrayList();
			while(keys.hasMoreElements()){
				String entryPath = (String)keys.nextElement();
				// An empty key gets no entry but still advances the progress count.
				if(entryPath == null || entryPath.length() == 0){
					//無効なデータ
					delegate.endCopy(count++);
					continue;
				}
				files.add(entryPath);
				JarEntry entry = new JarEntry(INSTALL_FILE_PATH + entryPath);
				File file = new File(installFiles.getProperty(entryPath));
				// For a missing path lastModified() returns 0, so the entry gets that time.
				entry.setTime(file.lastModified());
				jar.putNextEntry(entry);
				if(PAUSE){
					if(delegate.pauseInstall()){
						//中断
						try{
							jar.closeEntry();
							jar.close();
						}catch(IOException aException){}
						delegate.cancleInstall();
						return;
					}else{
						PAUSE = false;
					}
				}
				// Only regular files are copied; a directory or a missing path gets an empty entry
				// of that name.
				if(file.isFile()){
					copy(file,jar);
					if(PAUSE){
						return;
					}
				}else{
					//フォルダは概要だけ
					jar.flush();
				}
				jar.closeEntry();
				delegate.endCopy(count++);
			}
			//ファイル一覧
			JarEntry filesEntry = new JarEntry(INSTALLER_FILES);
			jar.putNextEntry(filesEntry);
			// Only the non-empty keys collected above are listed, in enumeration order, one per
			// line.
			for(int i = 0;i < files.size();i++){
				String file = (String)files.get(i);
				file = file + "\n";
				// UTF-8, as justice's InstallWork reads it, so Japanese names are kept.
				byte[] line = file.getBytes("UTF-8");
				jar.write(line,0,line.length);
				jar.flush();
			}
			jar.flush();
			jar.closeEntry();
		}
		catch (IOException aException) {
			// On a read or write failure the jar is closed as far as possible before the error is
			// reported, leaving a partial file.
			try{
				jar.closeEntry();
				jar.close();
			}catch(IOException aE){}
			delegate.IOErrorEvent(aException);
			return;
		}
		//ファイル作成完了
		try{
			// Closing writes the jar's central directory, and only then does the delegate hear
			// endInstall.
			jar.flush();
			jar.closeEntry();
			jar.close();
			delegate.endInstall();
		}catch(IOException aException){
			delegate.IOErrorEvent(aException);
		}
	}

	private void copy(URL aFrom,JarOutputStream aTo) throws IOException{
		// A null URL aborts the whole build through the IOException handler in run().
		if(aFrom == null){
			throw new IOException("インストール対象ファイルが存在しません。");
		}
			DataInputStream in = new DataInputStream(aFrom.openStream());
			// available() gives only the bytes readable without blocking, so the size passed to
			// beginCopy can be less than the full length.
			delegate.beginCopy(aFrom.toString(),in.available());
			byte[] buffer = new byte[2048];
			int readSize = 0;
			try{
				while((readSize = in.read(buffer,0,buffer.length)) != -1){
					if(PAUSE){
						// Cancelling closes both streams and returns normally with PAUSE still
						// set, which the caller in run() checks.
						if(delegate.pauseInstall()){
							//中断される
							in.close();
							aTo.closeEntry();
							aTo.close();
							delegate.cancleInstall();
							return;
						}else{
							PAUSE = false;
						}
					}
					aTo.write(buffer,0,readSize);
					aTo.flush();
					delegate.nowCopy(readSize);
				}
			}finally{
				in.close();
			}
	}

	private void copy(File aFrom,JarOutputStream aTo) throws IOException{
		if(!aFrom.exists()){
			throw new IOException("インストール対象ファイルが存在しません。");
		}

		DataInputStream in = new DataInputStream(new FileInputStream(aFrom));
		delegate.beginCopy(aFrom.getAbsolutePath(), (int)aFrom.length());
		byte[] buffer = new byte[2048];
		int readSize = 0;
		try{
			while((readSize = in.read(buffer,0,buffer.length)) != -1){
				if(PAUSE){
					if(delegate.pauseInstall()){
						//中断される
						in.close();
						aTo.closeEntry();
						aTo.close();
						delegate.cancleInstall();
						return;
					}else{
						//とりあえず中断拒否
						PAUSE = false;
					}
				}
				aTo.write(buffer,0,readSize);
				aTo.flush();
				delegate.nowCopy(readSize);
			}
		}finally{
			in.close();
		}
	}

	//プレースホルダー関数
	public void beginInstall(int aCount) {}
	public void beginCopy(String aFile, int aSize) {}
	public void nowCopy(int aSize) {}
	public boolean existsEvent(File aFile) {return true;}
	public void endCopy(int aCount) {}
	public void endInstall() {}
	/**
	 * As the default delegate it agrees to every pause, so pause() without another delegate
	 * cancels the build.
	 */
	public boolean pauseInstall() {return true;}
	public void cancleInstall() {}
	public void fileNotFoundEvent() {}
	public void fileCreateErrorEvent() {}
	public void IOErrorEvent(IOException aException) {}
}
