#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): Android resources and library classes without the Android SDK.

- unpacks every AAR of the build (lists written by maven-dependency-plugin build-classpath) and puts each one's
  classes.jar and libs/*.jar where the pom's antrun step unzips them onto the class path;
- copies each library's res/ with the fixes Debian's aapt v1 needs against the API-29 framework-res;
- copies src/main/res and pins every resource it defines to its number in AppResources.java (values/public.xml),
  so that the generated R and AppResources agree;
- runs aapt (R sources and the resource package) and writes Robolectric's test_config.properties.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.tordaro.SmartAllCurrencyConverter"
HELLOCHARTS = "hellocharts-library"


def read_list(path):
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p] if text else []


def unpack(aar, dest):
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)


def api_level(folder):
    m = re.search(r"-v(\d+)(?:$|-)", folder)
    return int(m.group(1)) if m else 0


def fix_values(text):
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<attr name=\"android:lStar\"\s*/>", '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r"(<attr name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", r"<attr \1", text)
    return text


def copy_library_res(src, dest):
    for folder in sorted(os.listdir(src)):
        if api_level(folder) > 29:
            continue
        os.makedirs(os.path.join(dest, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            target = os.path.join(dest, folder, name)
            if not name.endswith(".xml"):
                shutil.copyfile(path, target)
                continue
            text = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = fix_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(target, "w", encoding="utf-8").write(text)


def manifest_package(folder):
    text = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r"package=\"([^\"]+)\"", text).group(1)


def app_resource_ids(java):
    """kind -> name -> id, from AppResources.java."""
    ids, kind = {}, None
    for line in open(java, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
        if m and kind:
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)
    return ids


def defined_resources(res):
    """(kind, xml name) of every resource that res/ defines, and the ids that only layouts/menus create."""
    found, made_ids = set(), set()
    for folder in os.listdir(res):
        kind = folder.split("-")[0]
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if kind == "values":
                text = open(path, encoding="utf-8").read()
                for tag, rname in re.findall(r"<(string-array|integer-array|array|string|color|dimen|bool|integer|style|"
                                             r"declare-styleable|attr|plurals|item type=\"id\"|item)\s[^>]*?name=\"([^\"]+)\"",
                                             text):
                    if tag == "item":
                        continue
                    t = {"string-array": "array", "integer-array": "array", "item type=\"id\"": "id",
                         "declare-styleable": "styleable"}.get(tag, tag)
                    found.add((t, rname))
                for rtype, rname in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"([^\"]+)\"", text) + \
                        [(b, a) for a, b in re.findall(r"<item\s+name=\"([^\"]+)\"\s+type=\"(\w+)\"", text)]:
                    found.add((rtype, rname))
            else:
                found.add((kind, name.split(".")[0]))
                if name.endswith(".xml"):
                    made_ids.update(re.findall(r"\"@\+id/([^\"]+)\"", open(path, encoding="utf-8").read()))
    return found, made_ids


def app_res(src, dest, java):
    if os.path.isdir(dest):
        shutil.rmtree(dest)
    shutil.copytree(src, dest)
    numbers = app_resource_ids(java)
    found, made_ids = defined_resources(src)
    declared = {n for k, n in found if k == "id"}
    lines = []
    for rname in sorted(made_ids - declared):
        found.add(("id", rname))
        lines.append(f'    <item type="id" name="{rname}"/>')
    for kind, rname in sorted(found):
        number = numbers.get(kind, {}).get(rname.replace(".", "_"))
        # aapt v1 numbers attr as the first type (0x7f01): attr and the type AppResources puts there (anim) stay free
        if number is not None and kind != "attr" and (number >> 16) & 0xff != 1:
            lines.append(f'    <public type="{kind}" name="{rname}" id="0x{number:08x}"/>')
    os.makedirs(os.path.join(dest, "values"), exist_ok=True)
    with open(os.path.join(dest, "values", "public.xml"), "w", encoding="utf-8") as out:
        out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + "\n".join(lines) + "\n</resources>\n")


def main():
    base, target = sys.argv[1], sys.argv[2]
    main_aars = read_list(os.path.join(target, "aar-main.txt"))
    test_aars = [a for a in read_list(os.path.join(target, "aar-all.txt")) if a not in main_aars]
    jars = os.path.join(target, "aar-jars")
    if os.path.isdir(jars):
        shutil.rmtree(jars)
    res_dirs, packages = [], []
    for scope, aars in (("main", main_aars), ("test", test_aars)):
        os.makedirs(os.path.join(jars, scope), exist_ok=True)
        for aar in aars:
            name = os.path.basename(aar)[:-4]
            folder = os.path.join(target, "aar", name)
            unpack(aar, folder)
            jar_dir = os.path.join(jars, "hellocharts" if name.startswith(HELLOCHARTS) else scope)
            os.makedirs(jar_dir, exist_ok=True)
            if os.path.isfile(os.path.join(folder, "classes.jar")):
                shutil.copyfile(os.path.join(folder, "classes.jar"), os.path.join(jar_dir, name + ".jar"))
            libs = os.path.join(folder, "libs")
            for lib in os.listdir(libs) if os.path.isdir(libs) else []:
                shutil.copyfile(os.path.join(libs, lib), os.path.join(jar_dir, name + "-" + lib))
            if scope != "main":
                continue
            r_txt = os.path.join(folder, "R.txt")
            if not os.path.isfile(r_txt) or os.path.getsize(r_txt) > 0:
                packages.append(manifest_package(folder))
            if os.path.isdir(os.path.join(folder, "res")) and os.listdir(os.path.join(folder, "res")):
                dest = os.path.join(target, "aar-res", name)
                if os.path.isdir(dest):
                    shutil.rmtree(dest)
                copy_library_res(os.path.join(folder, "res"), dest)
                res_dirs.append(dest)

    src_main = os.path.join(base, "src", "main")
    app = os.path.join(target, "app-res")
    app_res(os.path.join(src_main, "res"), app,
            os.path.join(src_main, "java", *PACKAGE.split("."), "AppResources.java"))
    gen = os.path.join(target, "generated-sources", "r")
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    manifest = os.path.join(src_main, "AndroidManifest.xml")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK_RES, "-S", app]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(src_main, "assets")):
        cmd += ["-A", os.path.join(src_main, "assets")]
    cmd += ["-J", gen, "-F", apk, "--extra-packages", ":".join(p for p in dict.fromkeys(packages) if p != PACKAGE)]
    subprocess.run(cmd, check=True)

    config = os.path.join(target, "test-config", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write(f"android_merged_manifest={os.path.abspath(manifest)}\n"
                  f"android_resource_apk={os.path.abspath(apk)}\n"
                  f"android_custom_package={PACKAGE}\n")


if __name__ == "__main__":
    main()
