/* The SDK's MRAID script: window.mraid for the creative, on top of the host's mraidHostBridge.
   The host calls mraidController.triggerEvent(event, args) to fire MRAID events. */
(function () {
    var host = window.mraidHostBridge;
    var listeners = {};

    function parse(json) {
        return json ? JSON.parse(json) : {};
    }

    window.mraidController = {
        triggerEvent: function (event, args) {
            (listeners[event] || []).slice().forEach(function (listener) {
                listener.apply(null, args || []);
            });
        }
    };

    window.mraid = {
        getVersion: function () { return host.getVersion(); },
        getState: function () { return host.getState(); },
        getPlacementType: function () { return host.getPlacementType(); },
        isViewable: function () { return host.isViewable(); },
        supports: function (feature) { return host.supports(feature); },
        getScreenSize: function () { return parse(host.getScreenSize()); },
        getMaxSize: function () { return parse(host.getMaxSize()); },
        getCurrentPosition: function () { return parse(host.getCurrentPosition()); },
        getDefaultPosition: function () { return parse(host.getDefaultPosition()); },
        getExpandProperties: function () { return parse(host.getExpandProperties()); },
        getCurrentAppOrientation: function () { return parse(host.getCurrentAppOrientation()); },
        getOrientationProperties: function () { return parse(host.getOrientationProperties()); },
        setOrientationProperties: function (properties) {
            host.setOrientationProperties(JSON.stringify(properties));
        },
        addEventListener: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            if (!listeners[event]) return;
            listeners[event] = listener ? listeners[event].filter(function (l) { return l !== listener; }) : [];
        },
        open: function (url) { host.open(url); },
        close: function () { host.close(); },
        unload: function () { host.unload(); },
        resize: function () { return host.resize(); },
        playVideo: function (url) { host.playVideo(url); },
        fallback: function () { host.fallback(); }
    };
})();
