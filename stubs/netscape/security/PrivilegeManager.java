package netscape.security;

// Stand-in for Netscape's capabilities API, which belongs to the browser.
// There is no browser sandbox here, so every request is granted.

public class PrivilegeManager {
  static PrivilegeManager manager = new PrivilegeManager();

  public static PrivilegeManager getPrivilegeManager() {
    return manager;
  }

  public static void enablePrivilege(String target) {
  }

  public void enablePrivilege(Target target, Object principal, Object data) {
  }
}
