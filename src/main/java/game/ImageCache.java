/*
 * Caches up to 150 images by resource path in parallel arrays, loading each on first request and
 * returning crossImage once every slot is taken; loadImage frees slots and retries once when
 * loading fails.
 */
package game;

import javax.microedition.lcdui.Image;

abstract class ImageCache
{

	static Image crossImage;
	static Image images[];
	static String keys[];

	static void store(Image image, String s, int i)
	{
		images[i] = image;
		keys[i] = s;
	}

	static Image getImage(String s)
	{
		for(int i = 0; i < images.length; i++)
		{
			// Slots fill in order, so the first empty slot means the path is not cached.
			if(keys[i] == null)
			{
				Image image = loadImage(s);
				store(image, s, i);
				return image;
			}
			if(s.equals(keys[i]))
			{
				return images[i];
			}
		}

		return crossImage;
	}

	/**
	 * Clears up to 11 filled slots from the top down, stopping before slot 0, then asks for a
	 * garbage collection.
	 */
	static void trimCache()
	{
		int i = 0;
		for(int j = images.length - 1; j > 0; j--)
		{
			if(keys[j] != null)
			{
				keys[j] = null;
				images[j] = null;
				if(++i > 10)
				{
					break;
				}
			}
		}

		System.gc();
	}

	static Image loadImage(String s)
	{
		Image image = null;
		try
		{
			image = Image.createImage(s + ".png");
		}
		catch(Exception exception)
		{
			try
			{
				trimCache();
				image = Image.createImage(s + ".png");
			}
			catch(Exception exception1)
			{
				System.out.println("___________>>>>> FEHLER loading: " + s);
				exception.printStackTrace();
				GameState.scene.showMemoryFull();
			}
		}
		return image;
	}

	static
	{
		crossImage = loadImage("/res/cross");
		images = new Image[150];
		keys = new String[images.length];
	}
}
