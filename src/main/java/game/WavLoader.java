/*
 * Reads a WAV resource from /res into a new array of the given size and returns the data field,
 * even if reading fails.
 */
package game;

import java.io.DataInputStream;
import java.io.InputStream;

class WavLoader
{

    byte data[];

    public byte[] loadWav(String s, int i)
    {
        try
        {
            data = new byte[i];
            InputStream inputstream = getClass().getResourceAsStream("/res/" + s + ".wav");
            DataInputStream datainputstream = new DataInputStream(inputstream);
            datainputstream.readFully(data);
            datainputstream.close();
        }
        catch(Exception e) { }
        return data;
    }
}
