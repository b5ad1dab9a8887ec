package game;

import java.io.DataInputStream;
import java.io.InputStream;

class WavLoader
{

    byte data[];

    WavLoader()
    {
    }

    public byte[] loadWav(String s, int i)
    {
        try
        {
            data = new byte[i];
            Class loaderClass = getClass();
            StringBuffer path = new StringBuffer();
            path = path.append("/res/").append(s).append(".wav");
            InputStream inputstream = loaderClass.getResourceAsStream(path.toString());
            DataInputStream datainputstream = new DataInputStream(inputstream);
            datainputstream.readFully(data);
            datainputstream.close();
        }
        catch(Exception e) { }
        return data;
    }
}
