import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build step: pins R.java's ids in the resource table that aapt builds.
 * Writes public.xml for each resource of R.java that res/ holds (R.txt of aapt's first pass)
 * and ids.xml declaring every R.id. Usage: java GenPublic.java R.java R.txt outdir
 */
public class GenPublic {
    public static void main(String[] args) throws IOException {
        Set<String> held = new HashSet<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String[] p = line.split(" ");
            if (p.length >= 3 && !p[1].equals("styleable")) held.add(p[1] + "/" + p[2]);
        }
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x7f[0-9a-fA-F]+);");
        String type = null;
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            Matcher c = cls.matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = field.matcher(line);
            if (type == null || !f.find()) continue;
            String name = f.group(1);
            if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            if (type.equals("id") || held.contains(type + "/" + name))
                pub.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                   .append("\" id=\"").append(f.group(2)).append("\"/>\n");
        }
        Files.write(Paths.get(args[2], "public.xml"), (pub + "</resources>\n").getBytes("UTF-8"));
        Files.write(Paths.get(args[2], "ids.xml"), (ids + "</resources>\n").getBytes("UTF-8"));
    }
}
