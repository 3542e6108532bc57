package us.calravo.android;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowBuild;

/**
 * Robolectric as the app's host: like Android, it installs the manifest's content providers before the app starts.
 * It reports a device's build fingerprint, so that the app starts as on a device.
 * The stand-in server is outside the device: its classes stay out of the sandboxes, so one server serves them all.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Stub server classes come from the parent class loader, so the ApiServer kept in the
        // system properties casts in every sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("us.calravo.stubserver")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The environment's class belongs to the sandbox's class loader, so it is reached through
        // reflection.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // The static setter is called on the sandbox's own copy of ShadowBuild, the one the app
        // sees.
        sandbox.bootstrappedClass(ShadowBuild.class).getMethod("setFingerprint", String.class)
                .invoke(null, "google/shiba/shiba:15/AP3A.241105.007/12470370:user/release-keys");
        // Both settings must be in place before super.beforeTest, which sets up the application.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
