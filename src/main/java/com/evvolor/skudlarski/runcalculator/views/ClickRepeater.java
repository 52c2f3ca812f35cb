/*
 * Drives auto-repeat for a held picker button by stepping once per run and reposting a fresh
 * repeater every 50 ms until both picker flags are cleared.
 */
package com.evvolor.skudlarski.runcalculator.views;

class ClickRepeater implements Runnable {

    final CustomPicker picker;

    ClickRepeater(CustomPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (picker.incrementing) {
            picker.increment();
            picker.handler.postDelayed(new ClickRepeater(picker), 50);
        } else if (picker.decrementing) {
            picker.decrement();
            picker.handler.postDelayed(new ClickRepeater(picker), 50);
        }
    }

}
