package sk.minotra.text;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The strings of one text file in the jar, read by id. The file is UTF-8 text: a line "id=text"
 * starts a string, and each following line that does not start one is added to it after a
 * line break.
 */
public class ResourceBundle {

    private Hashtable strings = new Hashtable();

    public ResourceBundle(MIDlet midlet, String path) {
        try {
            InputStream is = midlet.getClass().getResourceAsStream("/" + path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            is.close();
            parse(new String(bos.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            // no such file: every string is empty
        }
    }

    private void parse(String text) {
        Integer id = null;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            start = end + 1;
            int eq = line.indexOf('=');
            Integer lineId = null;
            if (eq > 0) {
                try {
                    lineId = Integer.valueOf(line.substring(0, eq).trim());
                } catch (NumberFormatException e) {
                    // an ordinary line with '=' in it
                }
            }
            if (lineId != null) {
                id = lineId;
                strings.put(id, line.substring(eq + 1));
            } else if (id != null) {
                strings.put(id, strings.get(id) + "\n" + line);
            }
        }
    }

    /**
     * @return the string with this id, or "" when the file has none
     */
    public String getHashedString(int id) {
        String s = (String) strings.get(new Integer(id));
        return (s == null) ? "" : s;
    }
}
