#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): what the Android Gradle plugin would do.

1. Puts the classes of every AAR in target/aars on the class path (unzipped into target/classes).
2. Copies each AAR's res/ with the three fixes that aapt 1 needs.
3. Makes R for the app and for every library with resources, with Debian's aapt, and the
   resource package (target/app.ap_) that Robolectric reads through test_config.properties.
4. Builds the native library into target/native.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
CLASSES = os.path.join(TARGET, "classes")
AAR_RES = os.path.join(TARGET, "aar-res")
GEN = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.lanlefen.director.assistant"
# Libraries whose stand-ins (stubs/) read an R of their own package.
STUB_PACKAGES = ["com.jiangdg.ausbc", "com.lzf.easyfloat"]


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    return re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)


def fix_layout(text):
    return re.sub(r'"@id/', '"@+id/', text)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    res_dir = os.path.join(AAR_RES, name)
    package, has_r = None, False
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for entry in names:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(z.read(entry))) as jar:
                    for member in jar.namelist():
                        if member.endswith(".class") and not member.startswith("META-INF/"):
                            jar.extract(member, CLASSES)
        if "AndroidManifest.xml" in names:
            package = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
        has_r = "R.txt" in names and z.getinfo("R.txt").file_size > 0
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res:
            shutil.rmtree(res_dir, ignore_errors=True)
            for entry in res:
                out = os.path.join(res_dir, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = z.read(entry)
                folder = entry.split("/")[1]
                if entry.endswith(".xml") and folder.startswith("values"):
                    data = fix_values(data.decode()).encode()
                elif entry.endswith(".xml") and folder.startswith("layout"):
                    data = fix_layout(data.decode()).encode()
                with open(out, "wb") as f:
                    f.write(data)
    return package if has_r else None, (os.path.join(res_dir, "res") if res else None)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        package, res = unpack(aar)
        if package and package not in packages and package != APP_PACKAGE:
            packages.append(package)
        if res:
            res_dirs.append(res)
    packages += STUB_PACKAGES
    with open(os.path.join(TARGET, "jars-cp.txt")) as f:
        jars = f.read().strip()
    with open(os.path.join(TARGET, "cp.txt"), "w") as f:
        f.write(CLASSES + os.pathsep + jars)

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    apk = os.path.join(TARGET, "app.ap_")
    cmd = ["aapt", "package", "-f", "-m", "-J", GEN, "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(BASE, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["--auto-add-overlay", "-I", FRAMEWORK, "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(cmd, check=True)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_custom_package=%s\n" % (apk, APP_PACKAGE))

    sources = sorted(glob.glob(os.path.join(BASE, "src/main/cpp/*.c")))
    if sources:
        java_home = os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(
            os.path.realpath(shutil.which("javac"))))
        os.makedirs(os.path.join(TARGET, "native"), exist_ok=True)
        subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I" + java_home + "/include",
                        "-I" + java_home + "/include/linux", "-o",
                        os.path.join(TARGET, "native", "libmobile_assistant_jni.so")] + sources + ["-lpthread"],
                       check=True)


if __name__ == "__main__":
    sys.exit(main())
