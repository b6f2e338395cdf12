// Stand-in for the Flutter embedding (io.flutter.plugin.common, not served by Maven Central): the
// messenger channels talk through. The stand-in runs no Dart and has no codec, so it carries
// MethodCall objects: a MethodChannel registers its handler here under its name, and send()
// delivers a call to the handler registered for a channel, as a message from Dart would arrive.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers handler for channel; null removes the registration. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Delivers call to the handler registered for channel (on the main thread) and passes its
     * answer to result, which may be null; with no handler the answer is notImplemented.
     */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
