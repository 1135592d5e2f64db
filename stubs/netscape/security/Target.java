package netscape.security;

// Stand-in for Netscape's capabilities API: a privilege by name.

public class Target {
  String name;

  Target(String name) {
    this.name = name;
  }

  public static Target findTarget(String name) {
    return new Target(name);
  }
}
