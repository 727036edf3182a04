/*
 * Abstract hook whose subclasses produce an id as a String through renderId().
 */
package io.gitee.guoguoleo.handler;

public abstract class IdHandler {

    public abstract String renderId();

}
