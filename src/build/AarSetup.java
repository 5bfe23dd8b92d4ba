/*
 * Prepares Android resources and classes for a plain Maven and Robolectric build, run once as a
 * script. For each AAR it unzips the archive under aar/unpacked and copies every class from each
 * jar inside into that scope's class output. For main AARs only, it also collects a non-empty res
 * directory and the manifest's package name. Those lists feed a single aapt package call, which
 * produces R.java and the resource bundle; the test_config.properties written last points
 * Robolectric at that bundle. Order matters: aapt runs only after all AARs are unpacked so every
 * res directory exists, and the config names the resources.ap_ that aapt has produced.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (java AarSetup.java BASEDIR TARGET):
 * puts the classes of the AARs copied to TARGET/aar/main and TARGET/aar/test into
 * target/classes and target/test-classes, runs Debian's aapt over the app's resources and the
 * AARs' resources (R.java into TARGET/generated-sources/r, the packed resources into
 * TARGET/resources.ap_), and writes Robolectric's test_config.properties.
 */
public class AarSetup {
    /**
     * Passed to aapt with -I, so the app's and the AARs' resources can refer to the platform's own
     * resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Takes the first package attribute of a manifest; for package="a.b" group 1 is a.b.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path unpacked = target.resolve("aar/unpacked");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        for (String scope : new String[]{"main", "test"}) {
            // Only .aar files count; a missing scope directory gives null rather than an empty
            // array, so that scope is skipped.
            File[] aars = target.resolve("aar/" + scope).toFile().listFiles((d, n) -> n.endsWith(".aar"));
            if (aars == null) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (File aar : aars) {
                // Each AAR gets its own folder, named without the .aar suffix: foo.aar unpacks
                // into aar/unpacked/foo.
                Path dir = unpacked.resolve(aar.getName().replaceAll("\\.aar$", ""));
                unzip(aar, dir);
                try (var jars = Files.walk(dir)) {
                    // Walks the whole unpacked tree, so the top-level classes jar and any nested
                    // jar are all copied; a later jar overwrites a same-named class from an
                    // earlier one.
                    for (Path jar : (Iterable<Path>) jars.filter(p -> p.toString().endsWith(".jar"))::iterator) {
                        copyClasses(jar, classes);
                    }
                }
                // Test-scope AARs only contribute classes; their resources and packages stay out
                // of R and the resource bundle.
                if (!scope.equals("main")) continue;
                Path res = dir.resolve("res");
                // An empty res folder is left out of the -S list.
                if (Files.isDirectory(res) && res.toFile().list().length > 0) {
                    resDirs.add(res.toString());
                }
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                // Each main AAR's package gets its own R class through --extra-packages; a
                // manifest without a match adds nothing.
                if (m.find()) packages.add(m.group(1));
            }
        }

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -f overwrites earlier outputs, -m writes R.java under package directories, and
        // --auto-add-overlay lets the AAR resource directories add new resources rather than only
        // override the app's.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // Each extra -S directory is an overlay on the app's src/main/res, added in the order the
        // AARs were listed.
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-J", gen.toString(),
                "-F", apk.toString(), "--extra-packages", String.join(":", packages)));
        // aapt's output goes straight to the build's console; a non-zero exit stops the build and
        // puts the full command line in the message.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        // Robolectric reads this file from the test classpath, under the com/android/tools
        // resource path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the file valid whatever the tests' working directory is.
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=com.bramevik\n", StandardCharsets.UTF_8);
    }

    /**
     * Extracts every entry of the archive under dir. It creates parent folders as needed and
     * replaces files left from an earlier run.
     */
    static void unzip(File zip, Path dir) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                Path out = dir.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    try (InputStream in = file.getInputStream(entry)) {
                        Files.copy(in, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Copies each jar entry into the class output at its path inside the jar. Directories and
     * META-INF entries are skipped, so manifests and signatures from different jars don't land in
     * the classes folder.
     */
    static void copyClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.isDirectory() || entry.getName().startsWith("META-INF")) continue;
                Path out = classes.resolve(entry.getName());
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the ZipInputStream, so the stream
                // stays positioned for getNextEntry.
                Files.copy(in, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
