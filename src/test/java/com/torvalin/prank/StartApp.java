package com.torvalin.prank;

import com.teldavo.citapp.CITScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Starts the app as a device does and prints what each screen shows. The app's storage lives in
 * target/device between starts, as a device keeps it. With -Dapp.pick=FR (or another code of the
 * Language grid) a new user taps Start on Welcome and then picks that language.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final Path DEVICE = Paths.get("target", "device");

    @Test
    public void start() throws IOException {
        Path data = RuntimeEnvironment.getApplication().getDataDir().toPath();
        copy(DEVICE, data);
        AppHost.boot();
        CITScreen activity = AppHost.launch();
        show(activity);
        AppHost.idle(1100);
        show(activity);
        String pick = System.getProperty("app.pick", "");
        if (!pick.isEmpty() && AppHost.screen(activity) instanceof Welcome) {
            AppHost.tap(activity, "BUTTON5");
            show(activity);
            int position = Arrays.asList("EN", "FR", "PT", "ES", "AR", "ID", "TR", "DE").indexOf(pick.toUpperCase());
            AppHost.tapCell(activity, "gridView", position);
            show(activity);
        }
        copy(data, DEVICE);
    }

    private static void show(CITScreen activity) {
        System.out.println("== " + activity.getCurrentScreenName() + " (" + AppHost.screen(activity).getClass().getSimpleName() + ")");
        System.out.print(AppHost.describe(activity));
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
