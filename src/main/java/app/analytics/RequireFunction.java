/*
 * Implements a script-level "require" that maps a module name to a ScriptValue. The name comes
 * from evaluating the single argument. A cached module is returned directly; otherwise the
 * matching Callable factory in ApiRegistry builds one, and an unknown name yields
 * ScriptValue.EMPTY.
 */
package app.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class RequireFunction extends NamedFunction {
    public final ApiRegistry apiRegistry;
    public final Map loadedModules = new HashMap();

    public RequireFunction(ApiRegistry apiRegistry) {
        super("require");
        this.apiRegistry = apiRegistry;
    }

    @Override
    public final ScriptValue invoke(ScriptContext evaluationContext, List arguments) {
        String moduleName;
        ScriptArgs.checkCount("require", 1, arguments);
        moduleName = evaluationContext.evaluate((ScriptValue)arguments.get(0)).asString();
        if (loadedModules.containsKey(moduleName)) {
            return (ScriptValue) this.loadedModules.get(moduleName);
        }
        ScriptValue module;
        if (apiRegistry.factories.containsKey(moduleName)) {
            try {
                module = (ScriptValue) ((Callable) apiRegistry.factories.get(moduleName)).call();
            } catch (Exception e) {
                // Any exception from the factory becomes an IllegalStateException naming the
                // module, for example "Failed to create API implementation: x".
                throw new IllegalStateException("Failed to create API implementation: ".concat(String.valueOf(moduleName)));
            }
        }
        else {
            module = ScriptValue.EMPTY;
        }
        // Only NamedFunction results are cached. Other modules and EMPTY are not stored, so each
        // require of such a name checks the registry and calls its factory again.
        if (module instanceof NamedFunction) {
            this.loadedModules.put(moduleName, (NamedFunction) module);
            return module;
        } else {
            return module;
        }
    }
}
