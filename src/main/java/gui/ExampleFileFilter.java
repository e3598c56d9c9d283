/*
 * Lets a file chooser show directories, and files whose names end in a dot and one of the added
 * extensions, compared without regard to case.
 */
package gui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files ending in one of its extensions.
 */
public class ExampleFileFilter extends FileFilter
{
	private Vector extensions = new Vector();
	private String description;

	public void addExtension(String extension)
	{
		extensions.addElement(extension.toLowerCase());
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean accept(File f)
	{
		if(f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for(int i = 0; i < extensions.size(); i ++)
		{
			// The dot is added here, so extensions are given without one. With no extension added,
			// only directories pass.
			if(name.endsWith("." + extensions.elementAt(i)))
				return true;
		}
		return false;
	}
}
