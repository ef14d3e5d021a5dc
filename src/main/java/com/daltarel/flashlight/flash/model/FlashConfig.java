package com.daltarel.flashlight.flash.model;

public class FlashConfig {

    /**
     * Strategy 0 is a steady light, a strategy above 0 blinks. A duration above 0 ends the light
     * after that many milliseconds.
     */
    public static class Options {
        private int strategy;
        private long duration;

        public Options() {
        }

        public Options(int strategy) {
            this.strategy = strategy;
        }

        public int getStrategy() {
            return strategy;
        }

        public void setStrategy(int strategy) {
            this.strategy = strategy;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
