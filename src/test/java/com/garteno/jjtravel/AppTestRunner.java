package com.garteno.jjtravel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.ReplacementServer;

/**
 * Runs the app under Robolectric with the replacement server up. The server starts before any app
 * class is loaded, because Constant reads its address once, and stays outside the sandbox, so the
 * app and the tests share one server.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // The server starts in the constructor, once per test class, before any test loads app
        // classes.
        ReplacementServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes under "server." are loaded outside the sandbox, so there is one copy shared by
        // the app and the tests.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.").build();
    }
}
