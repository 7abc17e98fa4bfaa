#!/usr/bin/env python3
"""Android build step of the Maven build (generate-sources), run by maven-antrun-plugin.

1. unpacks each AAR of target/aar (classes onto the class path, res rewritten for aapt v1);
2. links src/main/res and the AARs' res with Debian's aapt v1 into target/resources.ap_ and the app's R;
3. writes each library package's R class from the app's R.txt;
4. writes Robolectric's test_config.properties.
Usage: android_build.py <basedir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1])
T = os.path.join(BASE, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.nordetix.invoicegenerator"


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", out))


def rewrite_res(res, attrs):
    for name in list(os.listdir(res)):
        m = re.search(r"-v(\d+)$", name)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, name))
    for d, _, files in os.walk(res):
        values = os.path.basename(d).startswith("values")
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(d, f)
            with open(p, encoding="utf-8") as fh:
                x = fh.read()
            y = re.sub(r'android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else "", x)
            y = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                       lambda m: m.group(0) if m.group(1) in attrs else "", y)
            y = re.sub(r'<attr name="android:(\w+)"[^>]*/>',
                       lambda m: '<attr name="android:%s"/>' % m.group(1) if m.group(1) in attrs else "", y)
            if values:
                y = re.sub(r"<id name=(\"[^\"]+\")\s*/>", r'<item type="id" name=\1/>', y)
                y = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', y)
                y = dedupe_styleables(y)
            else:
                y = y.replace('"@id/', '"@+id/')
            if y != x:
                with open(p, "w", encoding="utf-8") as fh:
                    fh.write(y)


def dedupe_styleables(x):
    def one(m):
        seen, parts = set(), []
        for a in re.findall(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", m.group(2), re.S):
            n = re.search(r'name="([^"]+)"', a).group(1)
            if n not in seen:
                seen.add(n)
                parts.append(a)
        return m.group(1) + "".join(parts) + "</declare-styleable>"
    return re.sub(r"(<declare-styleable[^>]*>)(.*?)</declare-styleable>", one, x, flags=re.S)


def unpack_aars():
    aar_dir, attrs, res_dirs = os.path.join(T, "aar"), None, []
    for aar in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not aar.endswith(".aar"):
            continue
        out = os.path.join(aar_dir, aar[:-4])
        if not os.path.exists(out):
            with zipfile.ZipFile(os.path.join(aar_dir, aar)) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, "res")):
                attrs = attrs or framework_attrs()
                rewrite_res(os.path.join(out, "res"), attrs)
            classes = os.path.join(T, "test-classes" if aar.startswith("androidx.test.") else "classes")
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            jars += [os.path.join(libs, j) for j in os.listdir(libs)] if os.path.isdir(libs) else []
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/MANIFEST")])
        if os.path.isdir(os.path.join(out, "res")) and not aar.startswith("androidx.test."):
            res_dirs.append(out)
    return res_dirs


def aapt(libs):
    gen = os.path.join(T, "generated-sources/r")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(BASE, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-S", os.path.join(BASE, "src/main/res")]
    for lib in libs:
        cmd += ["-S", os.path.join(lib, "res")]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--output-text-symbols", T, "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)


def library_r(libs):
    app = {}
    with open(os.path.join(T, "R.txt")) as fh:
        for line in fh:
            kind, typ, name, value = line.rstrip("\n").split(" ", 3)
            app[(typ, name)] = (kind, value)
    gen = os.path.join(T, "generated-sources/r")
    for lib in libs:
        rtxt = os.path.join(lib, "R.txt")
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        with open(os.path.join(lib, "AndroidManifest.xml")) as fh:
            pkg = re.search(r'package="([^"]+)"', fh.read()).group(1)
        if pkg == APP_PACKAGE:
            continue
        types = {}
        with open(rtxt) as fh:
            for line in fh:
                kind, typ, name, _ = line.rstrip("\n").split(" ", 3)
                if (typ, name) in app:
                    kind, value = app[(typ, name)]
                elif kind == "int[]":
                    value = "{ }"
                elif typ == "styleable" and "_android_" in name and ("styleable", name.replace("_android_", "_")) in app:
                    value = app[("styleable", name.replace("_android_", "_"))][1]
                else:
                    value = "0"
                types.setdefault(typ, []).append("    public static %s %s = %s;" % (kind, name, value))
        body = "".join("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(v)) for t, v in types.items())
        d = os.path.join(gen, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, "R.java"), "w") as fh:
            fh.write("package %s;\n\npublic final class R {\n%s}\n" % (pkg, body))


def test_config():
    d = os.path.join(T, "test-classes/com/android/tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as fh:
        fh.write("android_merged_manifest=%s\n" % os.path.join(BASE, "src/main/AndroidManifest.xml"))
        fh.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        fh.write("android_merged_assets=%s\n" % os.path.join(BASE, "src/main/assets"))
        fh.write("android_custom_package=%s\n" % APP_PACKAGE)


libraries = unpack_aars()
aapt(libraries)
library_r(libraries)
test_config()
