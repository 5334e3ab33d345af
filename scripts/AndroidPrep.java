/*
 * Android build step for a plain Maven build (no Gradle, no Android SDK).
 * Run by exec-maven-plugin in generate-sources, as a single-file Java program:
 *   java scripts/AndroidPrep.java <basedir> <project.build.directory>
 * after maven-dependency-plugin copied the AARs to target/aar-files (compile scope)
 * and target/aar-test-files (test scope), and unpacked Jetifier's mapping to target/jetifier.
 *   1. unpacks each AAR to target/aar/<name>/ (resp. target/aar-test/<name>/);
 *   2. extracts each AAR's classes.jar and libs/*.jar into target/classes
 *      (resp. target/test-classes), so javac and surefire see them; an AAR whose classes use
 *      the old support library and no androidx type (SmartRefreshLayout 2.x) is "jetified" on
 *      the way: android.support names are rewritten with Jetifier's own type map;
 *   3. runs Debian's aapt (v1) over src/main/res plus every AAR's res/ and writes
 *      target/generated-sources/r (R.java for the app and for each library package whose
 *      classes use their R; all share one set of ids)
 *      and target/android/resources.ap_ (the resource apk Robolectric loads).
 * Further arguments name packages that get an R class too (the app's own libraries).
 * Env: AAPT (default: aapt), FRAMEWORK_RES (default: Debian's framework-res.apk).
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AndroidPrep {
    static final Pattern VALUES_XML = Pattern.compile("res/values[^/]*/[^/]+\\.xml");
    // aapt v1 rejects a format on an android: attribute inside <declare-styleable>
    // ('Attribute "android:alpha" has already been defined', ConstraintLayout 2.x);
    // the framework defines those attributes already, so the format is dropped.
    static final Pattern ANDROID_ATTR_FORMAT_BEFORE =
            Pattern.compile("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]*\")");
    static final Pattern ANDROID_ATTR_FORMAT_AFTER =
            Pattern.compile("(<attr\\s+name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    static final Pattern SUPPORT_SLASH =
            Pattern.compile("(?:android/(?:support|arch|databinding)|com/android/databinding)(?:/[\\w$]+)+");
    static final Pattern SUPPORT_DOT =
            Pattern.compile("(?:android\\.(?:support|arch|databinding)|com\\.android\\.databinding)(?:\\.[\\w$]+)+");
    static final Pattern MAP_LINE = Pattern.compile("^\\s*\"([^\"]+)\": \"([^\"]+)\",?\\s*$");

    static Map<String, String> jetifierTypes = Map.of();
    /** Packages of the libraries whose classes use their own R class (they get one from aapt). */
    static final List<String> rPackages = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[1]).toAbsolutePath();
        rPackages.addAll(List.of(args).subList(2, args.length));
        String aapt = System.getenv().getOrDefault("AAPT", "aapt");
        String frameworkRes = System.getenv().getOrDefault("FRAMEWORK_RES",
                "/usr/share/android-framework-res/framework-res.apk");
        if (!Files.isRegularFile(Paths.get(frameworkRes))) {
            throw new IllegalStateException(frameworkRes + " missing: apt-get install -y aapt android-framework-res");
        }
        Path jetifierConfig = target.resolve("jetifier/default.generated.config");
        if (Files.isRegularFile(jetifierConfig)) jetifierTypes = loadJetifierTypes(jetifierConfig);

        List<Path> aars = unpackAll(target.resolve("aar-files"), target.resolve("aar"), target.resolve("classes"));
        unpackAll(target.resolve("aar-test-files"), target.resolve("aar-test"), target.resolve("test-classes"));
        // copy-dependencies never deletes: drop the copies so the next build starts from the current set
        deleteTree(target.resolve("aar-files"));
        deleteTree(target.resolve("aar-test-files"));

        Path gen = target.resolve("generated-sources/r");
        Path out = target.resolve("android");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(out);

        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            if (Files.isDirectory(res) && !isEmptyDir(res)) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.addAll(List.of("-I", frameworkRes,
                "--extra-packages", String.join(":", rPackages),
                "-J", gen.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");

        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) {
            System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd));
            System.exit(rc);
        }
    }

    /** Unpacks every *.aar of {@code from} into {@code to}/<name>/, its jars into {@code classes}. */
    static List<Path> unpackAll(Path from, Path to, Path classes) throws IOException {
        List<Path> dirs = new ArrayList<>();
        deleteTree(to);
        if (!Files.isDirectory(from)) return dirs;
        List<Path> files;
        try (Stream<Path> s = Files.list(from)) {
            files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aarFile : files) {
            String name = aarFile.getFileName().toString();
            Path dir = to.resolve(name.substring(0, name.length() - 4));
            Map<String, byte[]> aar = readZip(aarFile);
            Map<String, byte[]> jarEntries = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> e : aar.entrySet()) {
                String n = e.getKey();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    jarEntries.putAll(readZip(e.getValue()));
                }
            }
            boolean jetify = needsJetifier(jarEntries);
            Matcher pkg = PACKAGE.matcher(new String(aar.getOrDefault("AndroidManifest.xml", new byte[0]),
                    StandardCharsets.UTF_8));
            if (pkg.find() && usesOwnR(jarEntries, pkg.group(1))) rPackages.add(pkg.group(1));
            if (jetify) System.out.println("[AndroidPrep] jetifying " + name);
            for (Map.Entry<String, byte[]> e : aar.entrySet()) {
                byte[] b = e.getValue();
                String n = e.getKey();
                if (n.startsWith("res/") && n.endsWith(".xml")) {
                    String xml = new String(b, StandardCharsets.UTF_8);
                    if (VALUES_XML.matcher(n).matches()) {
                        xml = ANDROID_ATTR_FORMAT_BEFORE.matcher(xml).replaceAll("$1$2");
                        xml = ANDROID_ATTR_FORMAT_AFTER.matcher(xml).replaceAll("$1");
                    }
                    if (jetify) xml = jetifyNames(xml);
                    b = xml.getBytes(StandardCharsets.UTF_8);
                }
                write(dir, n, b);
            }
            for (Map.Entry<String, byte[]> e : jarEntries.entrySet()) {
                String n = e.getKey();
                if (n.equals("META-INF/MANIFEST.MF")) continue;
                byte[] b = jetify && n.endsWith(".class") ? jetifyClass(e.getValue()) : e.getValue();
                write(classes, n, b);
            }
            dirs.add(dir);
        }
        return dirs;
    }

    static boolean usesOwnR(Map<String, byte[]> entries, String pkg) {
        String slash = pkg.replace('.', '/') + "/R$", dot = pkg + ".R$";
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            if (!e.getKey().endsWith(".class")) continue;
            String s = new String(e.getValue(), StandardCharsets.ISO_8859_1);
            if (s.contains(slash) || s.contains(dot)) return true;
        }
        return false;
    }

    /** Like Jetifier: only libraries built against the support library and not against androidx. */
    static boolean needsJetifier(Map<String, byte[]> entries) {
        if (jetifierTypes.isEmpty()) return false;
        boolean support = false;
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            if (!e.getKey().endsWith(".class")) continue;
            String s = new String(e.getValue(), StandardCharsets.ISO_8859_1);
            if (s.contains("androidx/")) return false;
            if (s.contains("android/support/") || s.contains("android/arch/")) support = true;
        }
        return support;
    }

    /** Rewrites the CONSTANT_Utf8 entries of a class file; everything else is copied unchanged. */
    static byte[] jetifyClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());            // magic
        out.writeShort(in.readUnsignedShort()); // minor
        out.writeShort(in.readUnsignedShort()); // major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(jetifyNames(in.readUTF())); break;          // Utf8
                case 3: case 4: out.writeInt(in.readInt()); break;                // Integer, Float
                case 5: case 6: out.writeLong(in.readLong()); i++; break;         // Long, Double
                case 7: case 8: case 16: case 19: case 20:                         // Class, String, MethodType, Module, Package
                    out.writeShort(in.readUnsignedShort()); break;
                case 9: case 10: case 11: case 12: case 17: case 18:               // refs, NameAndType, (Invoke)Dynamic
                    out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break; // MethodHandle
                default: throw new IOException("unknown constant pool tag " + tag);
            }
        }
        in.transferTo(out);
        out.flush();
        return bytes.toByteArray();
    }

    static String jetifyNames(String s) {
        if (!s.contains("android")) return s;
        s = replace(SUPPORT_SLASH.matcher(s), t -> mapType(t));
        return replace(SUPPORT_DOT.matcher(s), t -> mapType(t.replace('.', '/')).replace('/', '.'));
    }

    static String mapType(String type) {
        String mapped = jetifierTypes.get(type);
        if (mapped != null) return mapped;
        int inner = type.indexOf('$');
        if (inner > 0 && (mapped = jetifierTypes.get(type.substring(0, inner))) != null) {
            return mapped + type.substring(inner);
        }
        return type;
    }

    static String replace(Matcher m, java.util.function.UnaryOperator<String> f) {
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
        m.appendTail(sb);
        return sb.toString();
    }

    /** The "map" -> "types" table of Jetifier's default.generated.config (one "from": "to" a line). */
    static Map<String, String> loadJetifierTypes(Path config) throws IOException {
        Map<String, String> types = new HashMap<>();
        boolean inMap = false, inTypes = false;
        for (String line : Files.readAllLines(config)) {
            String t = line.trim();
            if (!inMap) { inMap = t.equals("\"map\": {"); continue; }
            if (!inTypes) { inTypes = t.equals("\"types\": {"); continue; }
            if (t.startsWith("}")) break;
            Matcher m = MAP_LINE.matcher(line);
            if (m.matches()) types.put(m.group(1), m.group(2));
        }
        if (types.isEmpty()) throw new IOException("no type map found in " + config);
        return types;
    }

    static Map<String, byte[]> readZip(Path zip) throws IOException {
        return readZip(Files.readAllBytes(zip));
    }

    static Map<String, byte[]> readZip(byte[] zip) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.isDirectory()) entries.put(e.getName(), in.readAllBytes());
            }
        }
        return entries;
    }

    static void write(Path root, String name, byte[] b) throws IOException {
        Path f = root.resolve(name).normalize();
        if (!f.startsWith(root)) throw new IOException("entry outside " + root + ": " + name);
        Files.createDirectories(f.getParent());
        Files.write(f, b);
    }

    static boolean isEmptyDir(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.findAny().isEmpty();
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
