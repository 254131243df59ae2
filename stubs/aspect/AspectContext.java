/*
 * Stand-in for the aspect runtime's join point types: hands on to org.aspectj's JoinPoint.
 */
package aspect;

import org.aspectj.lang.JoinPoint;

public class AspectContext {
    public final JoinPoint joinPoint;

    public AspectContext(JoinPoint joinPoint) {
        this.joinPoint = joinPoint;
    }

    public static class AspectMarker {
        public final JoinPoint.StaticPart staticPart;

        public AspectMarker(JoinPoint.StaticPart staticPart) {
            this.staticPart = staticPart;
        }
    }
}
