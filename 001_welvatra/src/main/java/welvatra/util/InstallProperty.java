/*
 * Holds installer settings as key/value pairs in a Properties object, loaded from a file by the
 * path constructor and written out by either save method. Each setter stores under a fixed key,
 * and each getter reads it back with an empty string when the key is absent, except the platform,
 * which defaults to ALL. MakeInstaller rewrites the icon and licence values and then saves this
 * object into the installer jar through the stream overload.
 */
package welvatra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class InstallProperty {

	private Properties data;

	public InstallProperty() {
		super();
		data = new Properties();
	}

	public InstallProperty(String aPath) throws IOException{
		this();

		File propertyFile = new File(aPath);
		// Throws only when the path does not exist; otherwise the pairs are read from it in the
		// Properties text format.
		if (!propertyFile.exists() && !propertyFile.isFile()) {
			throw new IOException(aPath + " is not Install Property File");
		}
		FileInputStream in = new FileInputStream(propertyFile);
		try {
			data.load(in);
		} finally {
			in.close();
		}
	}

	public void save(String aPath) throws IOException {
		FileOutputStream out = new FileOutputStream(aPath);
		try {
			data.store(out, "JInstaller Hebo Install Property File");
		} finally {
			out.close();
		}
	}
	
	/**
	 * Properties.store flushes but does not close the stream, so a caller writing a jar can go on
	 * adding entries afterwards.
	 */
	public void save(OutputStream aStream) throws IOException {
		data.store(aStream,"JInstaller Hebo Install Property File");
	}

	public void setAppIcon(String aPath){data.setProperty("APP_ICON", aPath);}

	public void setAppName(String aName){data.setProperty("APP_NAME", aName);}

	public void setAppVersion(String aVersion){data.setProperty("APP_VERSION", aVersion);}

	public void setAppDate(String aDate){data.setProperty("APP_DATE", aDate);}

	public void setAppAuthor(String aAuthor){data.setProperty("APP_AUTHOR", aAuthor);}

	public void setLicence(String aLicence){data.setProperty("APP_LICENCE", aLicence);}

	public void setPlatform(String aPlatform){data.setProperty("APP_PLATFORM", aPlatform);}

	public void setWindowsPrefix(String aPrefix){data.setProperty("PREFIX_WINDOWS", aPrefix);}

	public void setUnixPrefix(String aPrefix){data.setProperty("PREFIX_UNIX", aPrefix);}

	public String getAppIcon(){return data.getProperty("APP_ICON", "");}

	public String getAppName(){return data.getProperty("APP_NAME","");}

	public String getAppVersion(){return data.getProperty("APP_VERSION", "");}

	public String getAppDate(){return data.getProperty("APP_DATE", "");}

	public String getAppAuthor(){return data.getProperty("APP_AUTHOR", "");}

	public String getLicence(){return data.getProperty("APP_LICENCE", "");}

	public String getPlatform(){return data.getProperty("APP_PLATFORM", "ALL");}

	public String getWindowsPrefix(){return data.getProperty("PREFIX_WINDOWS", "");}

	public String getUnixPrefix(){return data.getProperty("PREFIX_UNIX", "");}
}
