/*
 * Keeps a project's settings in a Properties object: where the project file is saved, where the
 * installer jar goes, and the paths of the install property and install list files. The path
 * constructor loads an existing file, and save() writes to the path stored under SAVE, so a save
 * path should be set first.
 */
package welvatra.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ProjectConfig {
	private Properties data;

	public ProjectConfig() {
		super();
		data = new Properties();
	}

	public ProjectConfig(String aPath) throws IOException{
		this();

		File projectFile = new File(aPath);
		if(!projectFile.exists() && !projectFile.isFile()){
			throw new IOException(aPath + " is not Project File");
		}
		FileInputStream	in = new FileInputStream(projectFile);
		try {
			data.load(in);
		} finally {
			in.close();
		}
	}

	public void save() throws IOException{
		FileOutputStream out = new FileOutputStream(this.getSavePath());
		try {
			data.store(out,"JInstaller Hebo Project File");
		} finally {
			out.close();
		}
	}

	public void setSavePath(String aPath){data.setProperty("SAVE", aPath);}

	public String getSavePath(){return data.getProperty("SAVE",System.getProperty("user.home"));}

	public void setInstallerPath(String aPath){data.setProperty("INSTALLER", aPath);}

	public String getInstallerPath(){return data.getProperty("INSTALLER", "Setup.jar");}

	/**
	 * Unless set, this drops the save name's last four characters and adds .jiip, e.g. /p/app.jip
	 * gives /p/app.jiip; a name under four characters makes substring throw.
	 */
	public String getInstallProperty(){
		File baseFile = new File(this.getSavePath());
		return data.getProperty("INSTALL_PROPERTY",
				baseFile.getParent() +
				File.separator +
				baseFile.getName().substring(0,baseFile.getName().length() - 4) +
				".jiip");
	}

	/**
	 * Same derivation with .jils, e.g. /p/app.jip gives /p/app.jils.
	 */
	public String getInstallList(){
		File baseFile = new File(this.getSavePath());
		return data.getProperty("INSTALL_LIST",
				baseFile.getParent() +
				File.separator +
				baseFile.getName().substring(0,baseFile.getName().length() - 4) +
				".jils");
	}
}
