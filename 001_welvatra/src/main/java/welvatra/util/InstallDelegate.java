package welvatra.util;

import java.io.File;
import java.io.IOException;

/**
 * Progress and decision callbacks for building an installer. In MakeInstaller, beginInstall and
 * any list-loading error come on the caller's thread, and all other calls come from the worker
 * thread.
 */
public interface InstallDelegate {
	/** インストール準備
	 * 
	 * @param aCount コピーする予定ファイル数
	 */
	public void beginInstall(int aCount);
	/** コピー開始
	 * 
	 * @param aFile 対象ファイル名
	 * @param aSize 対処ファイルのサイズ（バイト）
	 */
	public void beginCopy(String aFile,int aSize);
	/** コピー処理中
	 * 
	 * @param aSize 今回読み込んだサイズ
	 */
	public void nowCopy(int aSize);
	/** コピー終了
	 * 
	 * @param aCount 現在のファイル数（カウントのみ）
	 */
	public void endCopy(int aCount);
	/** ファイルが既に存在する場合に呼び出される。
	 * <br>trueを返すと処理は上書きされる。falseを返すと処理を飛ばす。
	 * 
	 * @param aFile 対象ファイル
	 * @return 上書きするならtrue そうでなければfalse
	 */
	public boolean existsEvent(File aFile);
	/** インストール終了
	 * 
	 */
	public void endInstall();
	/** インストール中断確認
	 * <br>trueを返すとインストールを中断する。falseを返すと処理を続行する。
	 * 
	 * @return インストールを中断しない場合はfalse
	 */
	public boolean pauseInstall();
	/** 中断した場合に呼び出される。インストール処理は終了処理を行う。
	 * 
	 */
	public void cancleInstall();
	/** コピー対象ファイルが存在しない場合の処理
	 *
	 */
	public void fileNotFoundEvent();
	/**
	 * ファイルを作成しようとしてエラーが出た場合に呼び出される
	 *
	 */
	public void fileCreateErrorEvent();
	/**
	 * その他予想外のIOExceptionが発生した場合に呼び出される
	 */
	public void IOErrorEvent(IOException aException);
}
