/*
 * Checks that ClassUtil.findClass resolves names from the running JVM and from a user classpath
 * built once for the class. One source is compiled into a plain directory and another into a jar,
 * and both paths go to ClassUtil.setUserClasspath before any test runs. The tests then look up
 * system classes, user classes named with dots or slashes, and names that should give null rather
 * than throw.
 */
package com.cyroro.javab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import javax.tools.ToolProvider;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassUtilTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The directory path, the platform path separator, then the jar path; kept to compare with
     * what ClassUtil reports back.
     */
    private static String userClasspath;

    /** Compiles userpkg.name into dir. */
    private static void compile(String name, File dir) throws Exception {
        File source = new File(tmp.newFolder(), name + ".java");
        Files.writeString(source.toPath(), "package userpkg; public class " + name + " {}");
        // Because of -d and the package clause, the compiler writes userpkg/<name>.class under
        // dir; the null streams leave the compiler on the console's standard streams.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath());
    }

    /** One directory and one jar, set once: the user-classpath loader is kept after its first use. */
    @BeforeClass
    public static void makeUserClasspath() throws Exception {
        File dir = tmp.newFolder("classes"), jarClasses = tmp.newFolder();
        compile("InDir", dir);
        compile("InJar", jarClasses);
        File jar = new File(tmp.getRoot(), "user.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The entry name must follow the package path, or a class loader would not find
            // userpkg.InJar inside the jar.
            out.putNextEntry(new JarEntry("userpkg/InJar.class"));
            out.write(Files.readAllBytes(new File(jarClasses, "userpkg/InJar.class").toPath()));
        }
        userClasspath = dir.getPath() + File.pathSeparator + jar.getPath();
        ClassUtil.setUserClasspath(userClasspath);
    }

    @Test
    public void findsClassesOnSystemAndUserClasspath() {
        assertEquals(userClasspath, ClassUtil.getUserClasspath());
        assertSame(String.class, ClassUtil.findClass("java.lang.String"));
        assertEquals("userpkg.InDir", ClassUtil.findClass("userpkg/InDir").getName());
        assertEquals("userpkg.InJar", ClassUtil.findClass("userpkg.InJar").getName());
    }

    @Test
    public void slashNamesAndMissingNames() {
        assertSame(java.util.Map.Entry.class, ClassUtil.findClass("java/util/Map$Entry"));
        assertNull(ClassUtil.findClass(null));
        // An empty name is handled like a missing class and gives null.
        assertNull(ClassUtil.findClass(""));
        assertNull(ClassUtil.findClass("userpkg.Missing"));
    }
}
