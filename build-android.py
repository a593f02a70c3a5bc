#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources.

- unpacks each AAR's classes.jar and libs/*.jar into target/classes (main) or target/test-classes
  (test only), so that every class path holds them;
- merges the app manifest with the <activity> entries of the AAR manifests;
- runs Debian's aapt over the app's res and the AARs' res into resources.ap_, with the R classes of
  the libraries in target/generated-sources/r; the app keeps its committed R.java, and the build fails
  when one of its ids differs from aapt's;
- writes Robolectric's com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(os.path.abspath(__file__))
aars = os.path.join(target, "aars")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, dest, stamp_dir):
    stamp = os.path.join(stamp_dir, os.path.basename(aar) + ".done")
    if os.path.exists(stamp):
        return
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(stamp_dir, "jar.tmp")
                with open(jar, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if not entry.endswith("/") and entry != "META-INF/MANIFEST.MF":
                            j.extract(entry, dest)
                os.remove(jar)
    open(stamp, "w").close()


def unpack_res(aar, dest):
    """Res and manifest of one AAR, with what aapt v1 rejects rewritten. Returns (package, dir)."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(dest, name)
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode()
        if not os.path.isdir(out):
            for entry in z.namelist():
                if entry.startswith("res/") and not entry.endswith("/"):
                    z.extract(entry, out)
            for root, _, files in os.walk(os.path.join(out, "res")):
                for f in files:
                    if root.split(os.sep)[-1].startswith("values") and f.endswith(".xml"):
                        p = os.path.join(root, f)
                        text = open(p, encoding="utf-8").read()
                        text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
                        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
                        open(p, "w", encoding="utf-8").write(text)
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    return package, manifest, (res if os.path.isdir(res) else None)


def activities(package, manifest):
    """The <activity> elements of an AAR manifest, class names made absolute."""
    found = []
    for m in re.finditer(r"<activity\b[^>]*/>|<activity\b.*?</activity>", manifest, re.S):
        text = m.group(0)
        text = re.sub(r'android:name="\.', 'android:name="' + package + ".", text)
        text = re.sub(r'\s*tools:[a-zA-Z]+="[^"]*"', "", text)
        found.append(text)
    return found


def main():
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    stamps = os.path.join(target, "aar-stamps")
    for d in (classes, test_classes, stamps):
        os.makedirs(d, exist_ok=True)
    main_aars = sorted(os.listdir(os.path.join(aars, "main")))
    all_aars = sorted(os.listdir(os.path.join(aars, "all")))
    for a in all_aars:
        dest = classes if a in main_aars else test_classes
        unpack_classes(os.path.join(aars, "all", a), dest, stamps)

    packages, res_dirs, extra = [], [], []
    for a in all_aars:
        package, manifest, res = unpack_res(os.path.join(aars, "all", a), os.path.join(target, "aar-res"))
        packages.append(package)
        if res:
            res_dirs.append(res)
        extra.extend(activities(package, manifest))

    app_manifest = open(os.path.join(base, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    merged = app_manifest.replace("</application>", "\n".join(extra) + "\n    </application>")
    merged_path = os.path.join(target, "AndroidManifest.xml")
    open(merged_path, "w", encoding="utf-8").write(merged)

    gen = os.path.join(target, "generated-sources", "r")
    aapt_gen = os.path.join(target, "aapt-r")
    shutil.rmtree(gen, ignore_errors=True)
    shutil.rmtree(aapt_gen, ignore_errors=True)
    os.makedirs(aapt_gen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--no-crunch", "--auto-add-overlay", "--non-constant-id",
           "-M", merged_path, "-I", FRAMEWORK, "-F", apk, "-J", aapt_gen,
           "--extra-packages", ":".join(sorted(set(p for p in packages if p != "com.solravel.mobile"))),
           "-S", os.path.join(base, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    subprocess.run(cmd, check=True)

    # The committed R keeps the app's ids; aapt's must be the same.
    app_r = os.path.join(aapt_gen, "com", "solravel", "mobile", "R.java")
    def ids(text):
        parts = re.split(r"class (\w+)", text)[1:]
        return {(kind, field): value for kind, body in zip(parts[::2], parts[1::2])
                for field, value in re.findall(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+);", body)}
    generated = ids(open(app_r).read())
    wrong = [f"R.{k}.{f}: committed {v}, aapt {generated.get((k, f))}"
             for (k, f), v in ids(open(os.path.join(base, "src/main/java/com/solravel/mobile/R.java")).read()).items()
             if generated.get((k, f)) != v]
    if wrong:
        sys.exit("resource ids differ from R.java:\n" + "\n".join(wrong))
    os.remove(app_r)
    shutil.copytree(aapt_gen, gen)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={merged_path}\nandroid_resource_apk={apk}\n"
                "android_custom_package=com.solravel.mobile\n")


main()
