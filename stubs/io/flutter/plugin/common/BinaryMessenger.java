// Stand-in for Flutter's engine messenger (the app's host is not in this repository): the Android
// side registers its channels here, and the Dart side (the start, a test) calls them through it.
// No codec: objects pass as they are.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /**
     * The Dart side calls a method of a channel; the reply reaches result. As the engine does, a
     * RuntimeException thrown by the handler is answered as the call's error.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            // The handler runs synchronously on the caller's thread in this stub, whereas
            // Flutter's engine delivers method calls on the Android main thread.
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /** The Dart side listens to an event channel; its events reach sink. */
    public void listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            // A second listen reaches onListen here without first ending the earlier stream,
            // unlike Flutter's EventChannel, which calls onCancel on the active stream before a
            // new listen; nothing in this stub calls onCancel.
            handler.onListen(arguments, sink);
        }
    }
}
