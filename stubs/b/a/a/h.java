package b.a.a;

// Stand-in for the Lottie result listener (obfuscated name) given to LottieAnimationView.setFailureListener.
public interface h {
    void a(Object result);
}
