/*
 * Runs three build steps in a fixed order from main, each on paths resolved against the launch
 * directory. Source selection compiles the pattern lists, mirrors matching files into target/src
 * and prunes everything else there. AAR unpacking fills the static LIBS list and the RENAMED set
 * of support-library layout names, and link reads both when it writes each library's R class, so
 * link must run after unpackAars in the same JVM. Unpacking is skipped when the stamp of AAR names
 * matches the last run, but LIBS and RENAMED are still rebuilt from the unpacked tree.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven at generate-sources (JDK only):
 * 1. copies the parts of src/main/java listed in build/sources/*.txt (Ant patterns, "!" excludes) to target/src;
 * 2. unpacks the AARs that Maven copied to target/aars: classes into target/classes, resources cleaned for aapt v1;
 * 3. links the app's resources with the libraries' through Debian's aapt: R.java for the app's R packages
 *    (build/r-packages.txt), each library's R from its own R.txt, target/resources.ap_ and Robolectric's test config.
 */
public class Tool {
    /**
     * The working directory at launch; build/, src/main and target are found relative to it, and
     * aapt inherits it for the relative paths it is given, so the tool must be started from the
     * project root.
     */
    static final Path ROOT = Paths.get("").toAbsolutePath();
    static final Path TARGET = ROOT.resolve("target");
    /**
     * Passed to aapt with -I so android: references resolve; this absolute path must exist on the
     * build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        copySources();
        // unpackAars must come before link: it fills LIBS and RENAMED, which writeLibraryRs reads.
        List<Path> libRes = unpackAars();
        link(libRes);
    }

    // ---- 1. sources ----
    static Pattern antToRegex(String p) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            if (c == '*' && i + 1 < p.length() && p.charAt(i + 1) == '*') {
                i++;
                if (i + 1 < p.length() && p.charAt(i + 1) == '/') { sb.append("(?:.*/)?"); i++; }
                else sb.append(".*");
            } else if (c == '*') sb.append("[^/]*");
            else if (c == '?') sb.append("[^/]");
            else sb.append(Pattern.quote(String.valueOf(c)));
        }
        // No flags, so matching is case-sensitive; callers use matches(), so the whole path must
        // fit.
        return Pattern.compile(sb.toString());
    }

    /** A file is compiled when a list includes it and that same list doesn't exclude it. */
    static void copySources() throws IOException {
        // Parallel lists: index i holds the include and exclude patterns of the i-th list file.
        List<List<Pattern>> incs = new ArrayList<>(), excs = new ArrayList<>();
        try (Stream<Path> lists = Files.list(ROOT.resolve("build/sources"))) {
            for (Path list : lists.sorted().collect(Collectors.toList())) {
                List<Pattern> inc = new ArrayList<>(), exc = new ArrayList<>();
                for (String line : Files.readAllLines(list)) {
                    line = line.trim();
                    // Blank lines and lines starting with # are skipped; a leading "!" marks an
                    // exclude.
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    if (line.startsWith("!")) exc.add(antToRegex(line.substring(1)));
                    else inc.add(antToRegex(line));
                }
                incs.add(inc);
                excs.add(exc);
            }
        }
        Path src = ROOT.resolve("src/main/java"), out = TARGET.resolve("src");
        Set<Path> wanted = new HashSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Backslashes become '/' so the patterns also match paths on Windows.
                String rel = src.relativize(f).toString().replace('\\', '/');
                boolean listed = false;
                for (int i = 0; i < incs.size() && !listed; i++)
                    listed = incs.get(i).stream().anyMatch(p -> p.matcher(rel).matches())
                            && excs.get(i).stream().noneMatch(p -> p.matcher(rel).matches());
                if (!listed) continue;
                Path dst = out.resolve(rel);
                wanted.add(dst);
                // An equal size and modification time count as unchanged; this works because the
                // copy below keeps the source's time through COPY_ATTRIBUTES.
                if (Files.exists(dst) && Files.getLastModifiedTime(dst).equals(Files.getLastModifiedTime(f))
                        && Files.size(dst) == Files.size(f)) continue;
                Files.createDirectories(dst.getParent());
                Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // Files under target/src that no list selects any more are deleted so they aren't
        // compiled; empty directories stay.
        if (Files.exists(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList()))
                    if (!wanted.contains(f)) Files.delete(f);
            }
        }
        System.out.println("[tool] sources: " + wanted.size() + " files");
    }

    // ---- 2. AARs ----
    static class Lib {
        /**
         * name is the AAR file name without ".aar"; pkg is the manifest's package, null when there
         * is none; res and rtxt point under target/aar-res/<name> and may not exist.
         */
        String name, pkg;
        Path res, rtxt;
    }

    /**
     * Appended to by unpackAars in libOrder order and never cleared, so unpackAars runs once per
     * JVM; renameOldLayouts and writeLibraryRs read it.
     */
    static final List<Lib> LIBS = new ArrayList<>();

    static List<Path> unpackAars() throws IOException {
        Path aars = TARGET.resolve("aars"), outRes = TARGET.resolve("aar-res"), classes = TARGET.resolve("classes");
        Files.createDirectories(classes);
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            // Files.list throws when target/aars is missing; the sort puts the support library and
            // android.arch after all others.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted(Comparator.comparing(Tool::libOrder)).collect(Collectors.toList());
        }
        // The stamp is the sorted AAR file names joined by newlines; only names are compared, not
        // contents.
        String stamp = files.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampFile = outRes.resolve("stamp");
        // fresh is true when there is no stamp or it differs; then target/aar-res is rebuilt from
        // scratch.
        boolean fresh = !(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp));
        if (fresh) deleteTree(outRes);
        Files.createDirectories(outRes);
        for (Path aar : files) {
            Lib lib = new Lib();
            lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = outRes.resolve(lib.name);
            lib.res = dir.resolve("res");
            lib.rtxt = dir.resolve("R.txt");
            // On a cached run nothing is extracted, but a Lib is still built from the existing
            // directory so LIBS is filled in both cases.
            if (fresh) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // classes.jar and jars under libs/ are unpacked into target/classes;
                        // entries other than these, res/, R.txt and the manifest are ignored.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                            Path dst = dir.resolve(n);
                            Files.createDirectories(dst.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, dst, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Takes the first package="..." found in the manifest text; pkg stays null when
                // none is found.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) lib.pkg = m.group(1);
            }
            LIBS.add(lib);
        }
        // Only libraries that have a res directory contribute, in LIBS order.
        List<Path> res = LIBS.stream().map(l -> l.res).filter(Files::isDirectory).collect(Collectors.toList());
        // Runs on cached runs too, because RENAMED is static state that writeLibraryRs needs;
        // files are only touched when fresh.
        renameOldLayouts(fresh);
        if (fresh) {
            cleanResources(res);
            // The stamp is written last, so a run that fails while unpacking or cleaning unpacks
            // again next time.
            Files.writeString(stampFile, stamp);
        }
        System.out.println("[tool] aars: " + files.size() + (fresh ? " unpacked" : " (cached)"));
        return res;
    }

    /** The support library and android.arch go last, so that AndroidX's values win. */
    static String libOrder(Path p) {
        String n = p.getFileName().toString();
        boolean old = n.startsWith("com.android.support") || n.startsWith("android.arch");
        // Prefix "1" for old packages and "0" otherwise, followed by the name, so sorting groups
        // first and is alphabetical within each group. Example: "androidx.core.aar" gives
        // "0androidx.core.aar", "com.android.support.appcompat.aar" gives
        // "1com.android.support.appcompat.aar".
        return (old ? "1" : "0") + n;
    }

    /**
     * Layout names, without "sup_", whose support-library copies carry the "sup_" prefix; sorted.
     */
    static final Set<String> RENAMED = new TreeSet<>();

    static boolean isOld(Lib lib) {
        // Reuses libOrder by rebuilding the AAR file name from lib.name.
        return libOrder(Paths.get(lib.name + ".aar")).startsWith("1");
    }

    static List<Path> layoutFiles(Lib lib) throws IOException {
        if (!Files.isDirectory(lib.res)) return List.of();
        try (Stream<Path> s = Files.walk(lib.res)) {
            // Keeps paths whose parent directory starts with "layout", so layout-v21 and similar
            // qualifiers count too.
            return s.filter(p -> p.getParent().getFileName().toString().startsWith("layout")).collect(Collectors.toList());
        }
    }

    /**
     * Support-library layouts that share a name with an AndroidX one (and name android.support classes) become
     * sup_NAME; the support packages' R.layout.NAME points at them.
     */
    static void renameOldLayouts(boolean fresh) throws IOException {
        // Layout names provided by the non-old libraries.
        Set<String> newNames = new HashSet<>();
        for (Lib lib : LIBS) {
            if (isOld(lib)) continue;
            for (Path f : layoutFiles(lib)) newNames.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
        }
        for (Lib lib : LIBS) {
            if (!isOld(lib)) continue;
            for (Path f : layoutFiles(lib)) {
                String n = f.getFileName().toString().replaceAll("\\.xml$", "");
                // A name already prefixed means an earlier run renamed it; recording the bare name
                // lets a cached run rebuild the same RENAMED set.
                if (n.startsWith("sup_")) RENAMED.add(n.substring(4));
                else if (newNames.contains(n)) RENAMED.add(n);
            }
        }
        // On a cached run the files are already renamed and rewritten, so only RENAMED is needed.
        if (!fresh) return;
        for (Lib lib : LIBS) {
            if (!isOld(lib) || !Files.isDirectory(lib.res)) continue;
            for (Path f : layoutFiles(lib)) {
                String n = f.getFileName().toString().replaceAll("\\.xml$", "");
                // Example: a support "abc_x.xml" whose name an AndroidX library also uses is moved
                // to "sup_abc_x.xml".
                if (RENAMED.contains(n)) Files.move(f, f.resolveSibling("sup_" + n + ".xml"));
            }
            // Every XML in the old library is rewritten so its @layout references follow the
            // renames; AndroidX files keep the unprefixed names.
            try (Stream<Path> s = Files.walk(lib.res)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(f, StandardCharsets.UTF_8);
                    String out = Pattern.compile("@layout/([A-Za-z0-9_]+)").matcher(text).replaceAll(m ->
                            RENAMED.contains(m.group(1)) ? "@layout/sup_" + m.group(1) : m.group(0));
                    if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
                }
            }
        }
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // && binds tighter than ||: directories are skipped, and META-INF entries are skipped
            // unless they are under META-INF/services/ or end in .kotlin_module.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")
                    && !e.getName().endsWith(".kotlin_module")) continue; // kotlin_module: top-level functions
            Path dst = classes.resolve(e.getName());
            Files.createDirectories(dst.getParent());
            // Reads only up to the end of the current entry; an entry of the same path from a
            // later jar replaces an earlier one.
            Files.copy(zin, dst, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /**
     * Group 1 holds the attributes (a '/' is allowed when not followed by '>'), group 2 the
     * ending, group 3 the body, which is null for a self-closing tag; the lazy body ends at the
     * first </attr>.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\b((?:[^>/]|/(?!>))*)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");

    static String attrName(MatchResult m) {
        Matcher n = NAME.matcher(m.group(1));
        // An attr without a name attribute yields "".
        return n.find() ? n.group(1) : "";
    }
    /**
     * Lazy and flat: the match ends at the first </declare-styleable>.
     */
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b[^>]*>(.*?)</declare-styleable>", Pattern.DOTALL);
    static final Pattern FORMAT = Pattern.compile("format=\"([^\"]*)\"");
    /**
     * Only self-closing enum or flag children written with name before value are picked up.
     */
    static final Pattern CHILD = Pattern.compile("<(enum|flag)\\s+name=\"([^\"]+)\"\\s+value=\"([^\"]+)\"\\s*/>");

    /**
     * Cleans library resources as a merger would for aapt v1: one definition of each attr (union of formats and
     * enum/flag values) in a file of its own, no format on android: attrs, &lt;id&gt; tags as items, every
     * library @+id declared up front.
     */
    static void cleanResources(List<Path> resDirs) throws IOException {
        // Insertion-ordered, so attrs_merged.xml follows first-seen order; every non-android attr
        // gets an entry even without a format, so each is defined exactly once.
        Map<String, Set<String>> formats = new LinkedHashMap<>();
        // Attr name to (child name to [enum or flag, value]); a later definition of the same child
        // replaces the earlier value.
        Map<String, Map<String, String[]>> children = new LinkedHashMap<>();
        Set<String> ids = new TreeSet<>();
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        List<Path> valueFiles = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    // The parent directory decides: values* files are scanned for attrs, all
                    // others (layouts, menus and so on) for @+id.
                    String dir = f.getParent().getFileName().toString();
                    String text = Files.readString(f, StandardCharsets.UTF_8);
                    if (dir.startsWith("values")) {
                        valueFiles.add(f);
                        Matcher m = ATTR.matcher(text);
                        while (m.find()) {
                            String name = attrName(m);
                            if (name.startsWith("android:")) continue;
                            Set<String> fs = formats.computeIfAbsent(name, k -> new LinkedHashSet<>());
                            Matcher fm = FORMAT.matcher(m.group(1));
                            // Formats are split at "|" and unioned; "reference" in one library and
                            // "color|reference" in another give "reference|color".
                            if (fm.find()) fs.addAll(Arrays.asList(fm.group(1).split("\\|")));
                            if (m.group(3) != null) {
                                Matcher cm = CHILD.matcher(m.group(3));
                                while (cm.find())
                                    children.computeIfAbsent(name, k -> new LinkedHashMap<>())
                                            .put(cm.group(2), new String[]{cm.group(1), cm.group(3)});
                            }
                        }
                    } else {
                        Matcher m = plusId.matcher(text);
                        while (m.find()) ids.add(m.group(1));
                    }
                }
            }
        }
        for (Path f : valueFiles) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            // Rewrites self-closing <id name="x"/> as <item type="id" name="x"/>.
            String out = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // attrs inside styleables become references; top-level definitions move to attrs_merged.xml
            Matcher sm = STYLEABLE.matcher(out);
            StringBuilder sb = new StringBuilder();
            while (sm.find()) {
                // Each attr inside a styleable becomes a bare name, dropping its format and
                // children; quoteReplacement keeps '$' and '\' in resource text literal.
                String body = ATTR.matcher(sm.group(1)).replaceAll(mr -> Matcher.quoteReplacement("<attr name=\"" + attrName(mr) + "\"/>"));
                sm.appendReplacement(sb, Matcher.quoteReplacement(sm.group(0).replace(sm.group(1), body)));
            }
            sm.appendTail(sb);
            out = sb.toString();
            // Runs after the styleable rewrite, so only definitions outside styleables are
            // dropped.
            out = removeTopLevelAttrs(out);
            if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
        }
        StringBuilder merged = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Set<String>> e : formats.entrySet()) {
            Map<String, String[]> ch = children.get(e.getKey());
            Set<String> fs = new LinkedHashSet<>(e.getValue());
            merged.append("  <attr name=\"").append(e.getKey()).append('"');
            // The format attribute is left out when no definition gave one.
            if (!fs.isEmpty()) merged.append(" format=\"").append(String.join("|", fs)).append('"');
            if (ch == null) merged.append("/>\n");
            else {
                merged.append(">\n");
                for (Map.Entry<String, String[]> c : ch.entrySet())
                    merged.append("    <").append(c.getValue()[0]).append(" name=\"").append(c.getKey())
                            .append("\" value=\"").append(c.getValue()[1]).append("\"/>\n");
                merged.append("  </attr>\n");
            }
        }
        // Ids are emitted sorted, from the TreeSet.
        for (String id : ids) merged.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        merged.append("</resources>\n");
        // All merged attrs and ids go into one file in the first library's values directory.
        Path first = resDirs.get(0).resolve("values");
        Files.createDirectories(first);
        Files.writeString(first.resolve("attrs_merged.xml"), merged.toString(), StandardCharsets.UTF_8);
        // android: attrs in styleables carry no format
        for (Path f : valueFiles) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String out = text.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            if (!out.equals(text)) Files.writeString(f, out, StandardCharsets.UTF_8);
        }
    }

    /** Drops attr definitions outside declare-styleable (they stand once in attrs_merged.xml). */
    static String removeTopLevelAttrs(String text) {
        // Text between styleables loses its attr elements; each styleable is copied unchanged.
        // Example: an "a" attr defined at top level plus a styleable referencing "a" leaves only
        // the styleable.
        StringBuilder sb = new StringBuilder();
        Matcher sm = STYLEABLE.matcher(text);
        int last = 0;
        while (sm.find()) {
            sb.append(ATTR.matcher(text.substring(last, sm.start())).replaceAll(""));
            sb.append(sm.group(0));
            last = sm.end();
        }
        sb.append(ATTR.matcher(text.substring(last)).replaceAll(""));
        return sb.toString();
    }

    // ---- 3. aapt ----
    static void link(List<Path> libRes) throws Exception {
        Path rDir = TARGET.resolve("generated-sources/r"), sym = TARGET.resolve("aapt");
        // rDir is wiped on every run and holds all generated R and holder sources; sym receives
        // aapt's R.txt.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(sym);
        // build/r-packages.txt must exist (readAllLines throws otherwise); blank lines and #
        // comments are skipped.
        List<String> extra = Files.readAllLines(ROOT.resolve("build/r-packages.txt")).stream()
                .map(String::trim).filter(s -> !s.isEmpty() && !s.startsWith("#")).collect(Collectors.toList());
        // -m puts R.java under package directories in -J; --auto-add-overlay lets later -S
        // directories add resources and not only override them; --output-text-symbols writes R.txt
        // into sym.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", rDir.toString(),
                "-F", TARGET.resolve("resources.ap_").toString(), "--output-text-symbols", sym.toString()));
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        // aapt gives the leftmost -S directory precedence, so the app's resources come first, then
        // the libraries in libOrder order.
        cmd.addAll(List.of("-S", "src/main/res"));
        for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(ROOT.resolve("src/main/assets"))) cmd.addAll(List.of("-A", "src/main/assets"));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The merged output is read to its end before waitFor, so aapt can't block on a full pipe;
        // it is printed only on failure.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            throw new IllegalStateException("aapt failed");
        }
        // The extra packages are passed so libraries whose R aapt already generated are skipped.
        writeLibraryRs(rDir, sym.resolve("R.txt"), new HashSet<>(extra));
        writeHolders(rDir, sym.resolve("R.txt"));
        Path cfg = TARGET.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Written into target/classes so it lands on the test classpath; the assets path is
        // written even when the directory is absent.
        Files.writeString(cfg, "android_merged_manifest=" + ROOT.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + TARGET.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + ROOT.resolve("src/main/assets") + "\n"
                + "android_custom_package=gbis.gbandroid\n");
        System.out.println("[tool] resources linked");
    }

    /** Holders of R's fields under other names (build/r-holders.txt: "pkg.Class type", "*" = R's nested classes). */
    static void writeHolders(Path rDir, Path symbols) throws IOException {
        Path list = ROOT.resolve("build/r-holders.txt");
        if (!Files.exists(list)) return;
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(symbols)) {
            // R.txt lines look like "int layout foo 0x7f0c0001": Java type, resource type, name,
            // value; the limit of 4 keeps an int[] value such as "{ 0x1, 0x2 }" whole.
            String[] f = line.split(" ", 4);
            if (f.length == 4) types.computeIfAbsent(f[1], t -> new StringBuilder()).append("    public static final ")
                    .append(f[0]).append(' ').append(f[2]).append(" = ").append(f[3]).append(";\n");
        }
        for (String line : Files.readAllLines(list)) {
            String[] h = line.trim().split("\\s+");
            // Lines need exactly two fields; comment lines are skipped.
            if (h.length != 2 || h[0].startsWith("#")) continue;
            // The class name must contain a dot, or substring(0, -1) throws.
            int dot = h[0].lastIndexOf('.');
            StringBuilder src = new StringBuilder("package " + h[0].substring(0, dot) + ";\n\npublic final class "
                    + h[0].substring(dot + 1) + " {\n");
            // "*" nests one class per resource type, as R does; otherwise the fields of the named
            // type sit directly in the class. Example: "com.x.Ids id" gives class Ids with every
            // id field; an unknown type gives an empty class.
            if (h[1].equals("*")) {
                for (Map.Entry<String, StringBuilder> t : types.entrySet())
                    src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            } else src.append(types.getOrDefault(h[1], new StringBuilder()));
            Path out = rDir.resolve(h[0].replace('.', '/') + ".java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n").toString());
        }
    }

    /** Each library's R holds the names of its own R.txt with the app's final values. */
    static void writeLibraryRs(Path rDir, Path symbols, Set<String> appPackages) throws IOException {
        // Keyed by "type name", e.g. "layout foo" mapped to "int 0x7f0c0001".
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        Map<String, Set<String>> byPkg = new TreeMap<>();
        Set<String> oldPkgs = new HashSet<>();
        for (Lib lib : LIBS) {
            if (isOld(lib) && lib.pkg != null) oldPkgs.add(lib.pkg);
            // Skipped: no package, no R.txt, a package already in the app's R packages, or the
            // app's own package.
            if (lib.pkg == null || !Files.exists(lib.rtxt) || appPackages.contains(lib.pkg) || lib.pkg.equals("gbis.gbandroid")) continue;
            // Libraries sharing a package share one R.
            Set<String> names = byPkg.computeIfAbsent(lib.pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(lib.rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length == 4) names.add(f[1] + " " + f[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : byPkg.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String v = values.get(key);
                // In a support package a renamed layout takes the value of sup_NAME, so
                // R.layout.NAME in support code inflates the support copy; substring(7) strips
                // "layout ".
                if (oldPkgs.contains(e.getKey()) && key.startsWith("layout ") && RENAMED.contains(key.substring(7)))
                    v = values.get("layout sup_" + key.substring(7));
                // Names from a library's R.txt that the app's table lacks get no field.
                if (v == null) continue;
                String[] k = key.split(" "), tv = v.split(" ", 2);
                // int[] entries keep their "{ ... }" initializer.
                String decl = tv[0].equals("int[]") ? "int[] " + k[1] + " = " + tv[1] : "int " + k[1] + " = " + tv[1];
                types.computeIfAbsent(k[0], t -> new StringBuilder())
                        .append("    public static final ").append(decl).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            Path out = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.toString());
        }
    }
}
