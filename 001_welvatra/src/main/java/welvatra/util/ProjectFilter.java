/*
 * File-chooser filter that shows directories and project files ending in .jip.
 */
package welvatra.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ProjectFilter extends FileFilter {

	public boolean accept(File aFile){
		boolean flag = false;

		// The comparison is case-sensitive, so a file named X.JIP is hidden.
		if(aFile.getAbsolutePath().endsWith(".jip")){
			flag = true;
		}
		else if(aFile.isDirectory()){
			flag = true;
		}

		return flag;
	}

	public String getDescription(){
		return "JInstallermakerへぼ Project File(.jip)";
	}
}
