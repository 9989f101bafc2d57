/*
 * Small file helpers that resolve a target file, write bytes or text to it, and read it back as
 * one string. resolveFile decides where the file lives and can create it; writeBytes relies on it
 * for its target, while readFileText works on a File it is given. Failures are swallowed: the
 * writers then silently do nothing and the reader returns null. Only throwables that are neither
 * Exception nor Error propagate.
 */
package app.device;

import app.StringLookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public final class FileUtils {
    public static final String defaultFileName = StringLookup.get("");

    /**
     * A null filename gives null, and a base that is an existing directory gives base/filename. A
     * null base treats filename as a path on its own, and any other base (one that is missing or
     * not a directory) gives null. With tryCreate, a file that cannot be created also gives null.
     */
    public static synchronized File resolveFile(File base, String filename, boolean tryCreate) {
        File obj;
        if (filename == null) {
            obj = null;
        } else {
            File file;
            if (base != null && base.isDirectory()) {
                file = new File(base, filename);
            } else if (base == null) {
                file = new File(filename);
            } else {
                file = null;
            }
            // For a null file, ensureExists hits a NullPointerException, catches it and returns
            // false, so the result stays null.
            if (tryCreate && !ensureExists(file)) {
                obj = null;
            } else {
                obj = file;
            }
        }
        return obj;
    }

    /**
     * Returns true for a file that exists or was just created. Creation needs the parent directory
     * to exist, and any exception thrown along the way gives false.
     */
    public static boolean ensureExists(File file) {
        try {
            if (file.exists()) {
                return true;
            }
            return file.createNewFile();
        } catch (Exception ex) {
            return false;
        } catch (Error e) {
            return false;
        }
    }

    /**
     * Encodes with the platform default charset before delegating.
     */
    public static void writeText(String s, File dir, String fileName, boolean append) {
        writeBytes(s.getBytes(), dir, fileName, append);
    }

    /**
     * The flag chooses between overwriting and appending. If resolveFile returns null, the
     * FileOutputStream constructor throws and the catch below drops it, so nothing is written and
     * the caller is not told.
     */
    public static void writeBytes(byte[] data, File dir, String fileName, boolean append) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(resolveFile(dir, fileName, true), append);
            fos.write(data);
            fos.flush();
            // The stream is closed here on success; the catch blocks below close it only on
            // failure paths.
            try {
                fos.close();
            } catch (Exception e) {
            } catch (Error e2) {
            }
        } catch (Exception ex) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e3) {
                } catch (Error e4) {
                }
            }
        } catch (Error e5) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e6) {
                } catch (Error e7) {
                }
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e8) {
                } catch (Error e9) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns the file's lines joined with no separator, so a file holding the two lines a and b
     * reads back as ab. Any Exception or Error gives null, including a missing file.
     */
    public static String readFileText(File file) {
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            StringBuilder sb = new StringBuilder();
            // A FileNotFoundException here jumps to the outermost catch, where both stream
            // variables are still null and null is returned.
            FileInputStream fis2 = new FileInputStream(file);
            try {
                BufferedReader br2 = new BufferedReader(new InputStreamReader(fis2));
                try {
                    while (true) {
                        String line = br2.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    String stringBuilder = sb.toString();
                    // The file stream is closed before the reader that wraps it. Closing the
                    // reader afterwards closes the same stream a second time, which has no further
                    // effect.
                    if (fis2 != null) {
                        try {
                            fis2.close();
                        } catch (Exception e) {
                        } catch (Error e2) {
                        }
                    }
                    if (br2 != null) {
                        try {
                            br2.close();
                        } catch (Exception e3) {
                        } catch (Error e4) {
                        }
                    }
                    return stringBuilder;
                } catch (Exception e5) {
                    // A read error closes both streams and returns null; the Error handler below
                    // does the same.
                    fis = fis2;
                    br = br2;
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e6) {
                        } catch (Error e7) {
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e8) {
                        } catch (Error e9) {
                        }
                    }
                    return null;
                } catch (Error e10) {
                    fis = fis2;
                    br = br2;
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e11) {
                        } catch (Error e12) {
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e13) {
                        } catch (Error e14) {
                        }
                    }
                    return null;
                } catch (Throwable th) {
                    // The rethrow below passes through both enclosing Throwable handlers, which
                    // close these same streams again before the throwable propagates.
                    fis = fis2;
                    br = br2;
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e15) {
                        } catch (Error e16) {
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Exception e17) {
                        } catch (Error e18) {
                        }
                    }
                    throw th;
                }
            } catch (Exception e19) {
                fis = fis2;
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e20) {
                    } catch (Error e21) {
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e22) {
                    } catch (Error e23) {
                    }
                }
                return null;
            } catch (Error e24) {
                fis = fis2;
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e25) {
                    } catch (Error e26) {
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e27) {
                    } catch (Error e28) {
                    }
                }
                return null;
            } catch (Throwable th2) {
                fis = fis2;
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e29) {
                    } catch (Error e30) {
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e31) {
                    } catch (Error e32) {
                    }
                }
                throw th2;
            }
        } catch (Exception e33) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e35) {
                } catch (Error e36) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e37) {
                } catch (Error e38) {
                }
            }
            return null;
        } catch (Error e34) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e39) {
                } catch (Error e40) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e41) {
                } catch (Error e42) {
                }
            }
            return null;
        } catch (Throwable th3) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e43) {
                } catch (Error e44) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e45) {
                } catch (Error e46) {
                }
            }
            throw th3;
        }
    }
}
