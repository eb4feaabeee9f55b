// Build helper: rewrites the android.support references of unpacked AARs to androidx, as Gradle's Jetifier
// does, with the type map that jetifier-core ships (default.generated.config) and ASM's ClassRemapper.
// Usage: java -cp <asm jars> Jetify.java <jetifier-core.jar> <unpacked aar folder>...
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    /**
     * Maps old outer-class internal names (slash form) to new ones. main fills it completely from
     * the config before any file is rewritten, because map reads it for every name.
     */
    static final Map<String, String> TYPES = new HashMap<>();

    public static void main(String[] args) throws Exception {
        try (ZipFile core = new ZipFile(args[0])) {
            String config = new String(core.getInputStream(core.getEntry("default.generated.config")).readAllBytes(), StandardCharsets.UTF_8);
            // The pairs are read from just after the "types" key up to the next '}', so pairs from
            // other sections of the config are not taken.
            int start = config.indexOf("\"types\"");
            // Matches each "key": "value" pair whose sides hold only word characters, '/' and '$',
            // for example "a/b/C": "x/y/D" puts a/b/C -> x/y/D.
            Matcher m = Pattern.compile("\"([\\w/$]+)\"\\s*:\\s*\"([\\w/$]+)\"").matcher(config.substring(start, config.indexOf('}', start)));
            while (m.find()) TYPES.put(m.group(1), m.group(2));
        }
        for (int i = 1; i < args.length; i++) {
            Path aar = Paths.get(args[i]);
            List<Path> files;
            // The file list is collected and the walk closed before any file is rewritten.
            try (var walk = Files.walk(aar)) { files = walk.filter(Files::isRegularFile).toList(); }
            for (Path f : files) {
                String name = f.getFileName().toString();
                // Only .jar and .xml files are touched; every other file is left as it is.
                if (name.endsWith(".jar")) jetifyJar(f);
                else if (name.endsWith(".xml")) jetifyText(f);
            }
        }
    }

    static String map(String type) {
        // Null and names outside both prefixes come back unchanged.
        if (type == null || !type.startsWith("android/support/") && !type.startsWith("android/arch/")) return type;
        int dollar = type.indexOf('$');
        String outer = dollar < 0 ? type : type.substring(0, dollar);
        String mapped = TYPES.get(outer);
        // Only the outer class is looked up, and a nested suffix is kept: with X mapped to x/Z,
        // android/support/X$Y$W gives x/Z$Y$W. A name with no mapping is returned unchanged.
        return mapped == null ? type : mapped + (dollar < 0 ? "" : type.substring(dollar));
    }

    static void jetifyJar(Path jar) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String internalName) { return Jetify.map(internalName); }
        };
        // The whole jar is rebuilt in memory and written back only if some class changed.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean changed = false;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar)); ZipOutputStream zout = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(data);
                    // With flags 0 nothing is recomputed, so the original frames and max values
                    // are kept.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    byte[] rewritten = writer.toByteArray();
                    changed |= !Arrays.equals(rewritten, data);
                    data = rewritten;
                }
                // Each copied entry carries only its name.
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(data);
                zout.closeEntry();
            }
        }
        // The write happens after the try block has closed zout, so the buffer holds the finished
        // archive.
        if (changed) Files.write(jar, out.toByteArray());
    }

    static void jetifyText(Path xml) throws IOException {
        String text = Files.readString(xml, StandardCharsets.UTF_8);
        if (!text.contains("android.support.")) return;
        // Dotted names are turned into slash form, mapped, and turned back into dots.
        Matcher m = Pattern.compile("android\\.support\\.[\\w.]+").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(map(m.group().replace('.', '/')).replace('/', '.')));
        m.appendTail(sb);
        Files.writeString(xml, sb.toString(), StandardCharsets.UTF_8);
    }
}
