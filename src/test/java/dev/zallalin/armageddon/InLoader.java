package dev.zallalin.armageddon;

import java.lang.reflect.Method;
import net.fabricmc.loader.impl.Knot;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/** Runs each test method inside the loader stand-in's class loader, where the mod is loaded and the mixins woven. */
public final class InLoader implements InvocationInterceptor {
    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
            ExtensionContext extension) {
        invocation.skip();
        Knot.run(context.getTargetClass().getName(), context.getExecutable().getName());
    }
}
