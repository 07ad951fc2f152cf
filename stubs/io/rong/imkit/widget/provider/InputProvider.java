// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.InputProvider: the plug-ins of a
// conversation's input bar. The stand-in's conversation screen has a plain text input, so these
// are only named.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    protected InputProvider(RongContext context) {
    }

    public abstract static class ExtendProvider extends InputProvider {
        protected ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
