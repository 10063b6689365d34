/*
 * Stand-in for the native engine libraries (ps-jni-vc-v8_58, ps-util-vc-v8_58): a Java agent that gives every
 * native method of the classes under com.melmera a body delegating to the plain-Java Engine, and stubs out the
 * System.loadLibrary calls of their static initialisers.
 */
package stubs.engine;

import static net.bytebuddy.matcher.ElementMatchers.isDeclaredBy;
import static net.bytebuddy.matcher.ElementMatchers.isNative;
import static net.bytebuddy.matcher.ElementMatchers.isTypeInitializer;
import static net.bytebuddy.matcher.ElementMatchers.nameStartsWith;
import static net.bytebuddy.matcher.ElementMatchers.named;

import java.lang.instrument.Instrumentation;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.MemberSubstitution;
import net.bytebuddy.implementation.MethodDelegation;

public final class Agent
{
    public static void premain(String args, Instrumentation inst)
    {
        new AgentBuilder.Default().with(AgentBuilder.TypeStrategy.Default.REDEFINE)
            .type(nameStartsWith("com.melmera."))
            .transform((b, td, cl, m, pd) -> b.method(isNative().and(isDeclaredBy(td))).intercept(MethodDelegation.to(Engine.class))
                .visit(MemberSubstitution.relaxed().method(named("loadLibrary").and(isDeclaredBy(System.class)))
                       .stub().on(isTypeInitializer())))
            .installOn(inst);
    }
}
