/*
 * Keeps the application settings in one static Properties object shared by every caller.
 * loadProperties reads a file in the working directory and falls back to a classpath resource
 * beside Main. getProperty and setProperty work only on memory, and persistProperties writes the
 * whole set back to the working-directory file.
 */
package application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesAO 
{
	private static final String PROP_FILE = "dviprinter.properties";
	private static Properties prop = new Properties();
	
	
	public static void loadProperties() 
	{
		InputStream input = null;
		
		try 
		{
			File f=new File(PROP_FILE);
			input = new FileInputStream(f);
			prop.load(input);
		}
		catch(Exception loadException)
		{
			try
			{
				System.out.println("Could not load file system file.");
				loadException.printStackTrace();
				// Used when the working-directory file is absent or unreadable, such as on first
				// run.
				input = Main.class.getResourceAsStream(PROP_FILE);				
				prop.load(input);
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
			}
		}
		finally 
		{
			if (input != null)
			{
				try 
				{
					input.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			
			}
		}

	}
	
	/**
	 * Returns null for a key that was never loaded or set.
	 */
	public static String getProperty(String key)
	{
		if (prop != null)
			return prop.getProperty(key);
		else
			return null;
	}


	public static void setProperty(String key, String value)
	{
		prop.setProperty(key, value);
	}
	
	public static void persistProperties() throws IOException
	{
		FileOutputStream out = null;
		try 
		{
			File f=new File(PROP_FILE);
			out = new FileOutputStream(f);
			// Overwrites the whole file with every property currently in memory.
			prop.store(out, "");			
		}
		finally
		{
			if (out != null)
			{
				try {
					out.close();
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
}
