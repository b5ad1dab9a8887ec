/*
 * Times the splash and title screens: every 240 ms it counts frameTicks while the canvas is in
 * state 0, 1 or 2, and after 12 ticks (about 2.9 s) moves state on by one, creating the main menu
 * panel and stopping once state reaches 2.
 */
package game;

class IntroThread extends Thread
{
    boolean running = true;
    private final GameCanvas owner;

    IntroThread(GameCanvas canvas) {
        owner = canvas;
    }

    public void run() {
        while(running) {
            try {
                Thread.sleep(240L);
                switch(GameCanvas.state) {
                case 0:
                case 1:
                case 2:
                    if(++owner.frameTicks > 11)
                    {
                        if(GameCanvas.state < 2 && ++GameCanvas.state == 2)
                        {
                            running = false;
                            owner.dialog = new MenuPanel(1);
                        }
                        owner.frameTicks = 0;
                        owner.repaint();
                    }
                    break;
                }
            }
            catch(Exception exception) {
            }
        }
    }
}
