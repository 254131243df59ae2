/*
 * Stand-in for the aspect runtime's factory: hands on to org.aspectj's runtime Factory.
 */
package aspectruntime;

import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectContext;

public class AspectFactory {
    public final Factory factory;

    public AspectFactory(String fileName, Class<?> type) {
        factory = new Factory(fileName, type);
    }

    public MethodSignature makeMethodSignature(String modifiers, String name, String declaringType,
                                               String paramTypes, String paramNames, String exceptionTypes,
                                               String returnType) {
        return factory.makeMethodSig(modifiers, name, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public AspectContext.AspectMarker makeStaticPart(String kind, MethodSignature signature, int line) {
        return new AspectContext.AspectMarker(factory.makeSJP(kind, signature, line));
    }

    public static AspectContext makeJoinPoint(AspectContext.AspectMarker marker, Object thisObject, Object target) {
        return new AspectContext(Factory.makeJP(marker.staticPart, thisObject, target));
    }
}
