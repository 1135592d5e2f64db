class Timer extends Thread {
  long delay;
  
  boolean active = true;
  
  Timer(long delay) {
    this.delay = delay;
    start();
  }
  
  protected void finalize() {
    stop();
  }
  
  public void run() {
    for (;;) {
      try {
	Thread.sleep(delay);
	if (active) {
	  timeout();
	}
      } catch (InterruptedException e) {
        // an interrupt restarts the delay
      }
    }
  }
  
  public void restart() {
    interrupt();
  }
  
  public void timeout() {
  }
}
