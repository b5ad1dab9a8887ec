/*
 * Keeps string values in a single RMS record store, one record per value, each holding one UTF
 * string of the name followed by the value. writeValue overwrites the record findRecord returns or
 * adds a new one, then closes the store. readValue reopens the store and strips the name prefix.
 * Failures are swallowed, giving -1 or an empty string.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public abstract class RecordStorage {
	static RecordStore store;
	static final String storeName = "mtv_dis__";
	private static int findRecord(String name) {
		int out = -1;
		try {
			RecordEnumeration re = store.enumerateRecords(null,null,false);
			while (re.hasNextElement()) {
				int i = re.nextRecordId();
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(store.getRecord(i)));
				String n = dis.readUTF();
				// A record matches if the name occurs anywhere in its string, not only as a
				// prefix; the first match in enumeration order wins.
				if (n.indexOf(name) > -1) {
					return i;
				}					
			}
		} catch(Exception e) {
			
		}
		return out;
	}
	
	public static String readValue(String name) {
		openStore();
		
		String value = "";
		try {
			int i = findRecord(name);
			if(i<0)
				return "";
			String n = new DataInputStream(new ByteArrayInputStream(store.getRecord(i))).readUTF();
			// Strips the name prefix; for example, "score120" read with the name "score" yields
			// "120".
			value= n.substring(name.length());
			
		} catch(Exception e) {
			
		}
		return value;
	}
	
	static void openStore()
	{
		try {
			store = RecordStore.openRecordStore(storeName, true);
			
		} catch(Exception e) {
		}
	}

	public static void writeValue(String value, String name) {
		openStore();
		
		int record = findRecord(name);
		
	    ByteArrayOutputStream bIn = new ByteArrayOutputStream();
        DataOutputStream dOut = new DataOutputStream(bIn);
        try {
        	
        	dOut.writeUTF(name+""+value);
        	byte[] bOut = bIn.toByteArray();
        	if (record > -1) {
        		store.setRecord(record, bOut, 0, bOut.length);

        	} else {
        		store.addRecord(bOut, 0, bOut.length);

        	}
        	store.closeRecordStore();
        	dOut.close();
        } catch(Exception e) {
        	}
	}
}
