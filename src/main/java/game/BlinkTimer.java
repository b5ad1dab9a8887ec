/*
 * Background thread that, while the field's blinking flag stays set, ticks every 100 ms and
 * repaints the field's canvas.
 */
package game;

class BlinkTimer extends Thread {
    private final InputField field;

    BlinkTimer(InputField field) {
        this.field = field;
    }

    public void run() {
        while (field.blinking) {
            try {
                sleep(100);
                // This fires after nine ticks without a key press, since pressKey resets the
                // count. It then advances the mode if a timeout was requested and commits any
                // pending character, and each of those branches resets the count.
                if (++field.timeoutTicks > 8) {
                    if (field.startTimeout) {
                    	field.timeoutTicks = 0;
                        field.advanceMode();
                    }
                    if (field.currentChar != 0) {
                        field.commitPending();
                    }
                }
                field.c.repaint();
                yield();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
