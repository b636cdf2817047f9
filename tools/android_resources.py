#!/usr/bin/env python3
"""Build step: unpacks the AARs that Maven copied to target/aar/files, puts their classes into
target/classes, and runs Debian's aapt over the app's and the AARs' resources to make R.java
(target/generated-sources/r) and the binary resources (target/resources.ap_)."""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

def main(base):
    target = os.path.join(base, 'target')
    aars = os.path.join(target, 'aar')
    classes = os.path.join(target, 'classes')
    rdir = os.path.join(target, 'generated-sources', 'r')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(rdir, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(aars, 'files', '*.aar'))):
        out = os.path.join(aars, 'unpacked', os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if name.endswith('.class'):
                            z.extract(name, classes)
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
            with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(base, 'src', 'main', 'res')]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    cmd += ['-I', FRAMEWORK, '-J', rdir, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)

if __name__ == '__main__':
    main(os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.'))
