/*
 * Runs under Robolectric and checks that each concrete Activity subclass compiled under
 * target/classes resolves through the package manager, meaning it is declared in the manifest. The
 * test walks the compiled class files and turns each path into a class name. It loads each class
 * without initialising it and asks resolveActivity about an explicit Intent for it. Every name
 * that does not resolve goes into one list, so a single run reports all of them.
 */
package com.example.infoxmed_android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** AndroidManifest.xml 登记了应用的每个页面：代码打开的每个 Activity 都能由系统找到 */
@RunWith(RobolectricTestRunner.class)
public class AndroidManifestTest {

    @Test
    public void everyActivityResolves() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Path classes = Paths.get("target/classes");
        List<String> missing = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes.resolve("com/example/infoxmed_android"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '.');
                // Skips files that are not classes and any nested or anonymous class, because
                // their binary names contain '$'.
                if (!name.endsWith(".class") || name.contains("$")) continue;
                // Strips the six-character ".class" suffix. Passing false means the class's static
                // initialisers never run just because it was scanned.
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, getClass().getClassLoader());
                if (Activity.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers())
                        && app.getPackageManager().resolveActivity(new Intent(app, type), 0) == null) {
                    missing.add(type.getName());
                }
            }
        }
        // Comparing against an empty list makes the failure message print every missing activity
        // name at once.
        assertEquals(new ArrayList<>(), missing);
    }
}
