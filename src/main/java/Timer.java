class Timer extends Thread {
  long SLEEPTIME;
  
  boolean active = true;
  boolean ended = false;       // set when the timer is no longer needed
  
  Timer(long delay) {
    this.SLEEPTIME = delay;
    start();
  }
  
  protected void finalize() {
    stop();
  }
  
  /**
   * Setting ended stops the loop only after the current sleep finishes.
   */
  public void run() {
    while (!ended) {
      try {
	Thread.sleep(SLEEPTIME);
	if (active) {
	  timeout();
	}
      } catch (InterruptedException e) {
        // an interrupt restarts the delay
      }
    }
  }
  
  public void restart() {
    // Wakes the sleep early, so the next timeout is a full delay away.
    interrupt();
  }
  
  public void timeout() {
  }
}
